/*
 * Save-operation plugin that rejects a bd_invoicebiztype record when another saved record shares
 * at least one of its invoice types and at least one of its business categories.
 * onPreparePropertys names the multi-select fields so that the validator registered in
 * onAddValidators can read them. The validator checks each record in the batch against the
 * database with one query per record.
 */
package kd.bd.assistant.formplugin.imc;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class InvoiceBizTypeSavePlugin extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        //需要加载的数据属性
        e.getFieldKeys().add("mulinvoicetype");
        // The nested fbasedataid keys are loaded as well, because the validator reads each entry's
        // fbasedataid object to get its primary key.
        e.getFieldKeys().add("mulinvoicetype.fbasedataid");
        e.getFieldKeys().add("mulbiz");
        e.getFieldKeys().add("mulbiz.fbasedataid");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                for (ExtendedDataEntity extDataEntity : this.dataEntities) {
                    DynamicObject dataEntity = extDataEntity.getDataEntity();
                    //保存的发票类型
                    DynamicObjectCollection mulinvoicetype = dataEntity.getDynamicObjectCollection("mulinvoicetype");
                    // Collects the primary key of each selected invoice type for the "in" filter
                    // below.
                    Object[] invoiceTypeId = mulinvoicetype.stream().map(v -> v.getDynamicObject("fbasedataid").getPkValue()).toArray();
                    //保存的业务类别
                    DynamicObjectCollection mulbiz = dataEntity.getDynamicObjectCollection("mulbiz");
                    Object[] bizId = mulbiz.stream().map(v -> v.getDynamicObject("fbasedataid").getPkValue()).toArray();
                    //排除自身，校验数据库已保存的数据中发票类型与业务类别是否同时有交集，有则冲突
                    //修改时，排除主键id
                    QFilter idQF = null;
                    // A new record has a null or zero primary key, so no id filter is added. For
                    // an existing record the id filter stops it from matching its own saved row.
                    if(dataEntity.getPkValue() != null && (Long) dataEntity.getPkValue() != 0) {
                        idQF = new QFilter("id", "!=", dataEntity.getPkValue());
                    }
                    // Only ids are loaded, because the check needs just the existence of an
                    // overlap. E.g. saved A with types {1,2} and categories {7} conflicts with B
                    // having types {2} and categories {7,8}.
                    DynamicObject[] load = BusinessDataServiceHelper.load("bd_invoicebiztype", "id",
                            new QFilter[]{
                                    new QFilter("mulinvoicetype.fbasedataid", "in", invoiceTypeId),
                                    new QFilter("mulbiz.fbasedataid", "in", bizId) ,
                                    idQF
                            });
                    // Any match marks only the current record as failed, and the loop goes on to
                    // check the rest.
                    if(load != null && load.length > 0) {
                        addErrorMessage(extDataEntity, ResManager.loadKDString("同一个领域内，同一种发票类型只能被一个发票业务类别引用。", "InvoiceBizTypeSavePlugin_0", "bd-assistant-formplugin"));
                    }
                }
            }
        });
    }
}
