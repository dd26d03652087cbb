/*
 * Narrows the base-data picker for auxiliary-attribute types to flexid 2 records that the picking
 * organization may use: those with control strategy 5, or with strategy 6 whose create
 * organization is that organization or one of its superiors. Superiors are found from the
 * organization's long number in the view numbered 10, by looking up each number segment before its
 * own. Opening the list with isCustom set true skips all of this.
 */
package kd.bd.assistant.plugin.basedata;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.base.AbstractBasedataController;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 辅助属性资料引用-单据-反控制器插件
 **/
public class AsstactTypeController extends AbstractBasedataController {

    @Override
    public void buildBaseDataCoreFilter(BaseDataCustomControllerEvent e) {
        // The parent's core filters stay in place; the filters below are only appended to them.
        super.buildBaseDataCoreFilter(e);
        ListShowParameter parameter = e.getListShowParameter();

        //正在新增或修改的不需要反控制
        Boolean isCustom=(Boolean)parameter.getCustomParam("isCustom");
        // A true isCustom parameter returns before any filter is added.
        if(isCustom!=null && isCustom==true){
            return;
        }

        List<QFilter> filters = e.getQfilters();
        filters.add(new QFilter("flexid","=", 2));

        //获取到组织的父组织ID集合
        Long orgId = parameter.getUseOrgId();
        // With use organization 0, only the flexid filter applies.
        if (orgId != 0) {
            //组织的父组织ID集合
            List<Long> orgIds = getAllSuperiorOrgIdsOrderByLevel(orgId);

            // Strategy 5 records are visible to every organization, and strategy 6 records only
            // when created by the organization or a superior.
            QFilter allCtrl = new QFilter("ctrlstrategy", "=", "5");
            // The list is empty only when the long number is blank or starts with '!'. In that
            // case no strategy filter is added and just flexid is filtered.
            if (orgIds != null && !orgIds.isEmpty()) {
                QFilter orgFilter = new QFilter("createorg.id", "in", orgIds)
                        .and(new QFilter("ctrlstrategy", "=", "6"));

                //增加反控制条件
                filters.add(allCtrl.or(orgFilter));
            }

        }
    }


    /**
     * 获取所有上层组织id，包含自己，按组织级别从小到大排序
     */
    private List<Long> getAllSuperiorOrgIdsOrderByLevel(long orgid){
        List<Long> ids = new ArrayList<>();
        if (orgid == 0){
            return ids;
        }

        QFilter f2 = new QFilter("view.number", "=", "10");
        QFilter f3 = new QFilter("org", "=", orgid);
        String longNumber = "";
        // Only the first row is read for the long number.
        try (DataSet ds = QueryServiceHelper.queryDataSet("kd.bd.assistant.plugin.basedata.AsstactTypeController", "bos_org_structure", "longnumber", new QFilter[]{f2, f3}, null)) {
            if (ds.hasNext()) {
                Row row = ds.next();
                longNumber = row.getString("longnumber");//父级组织编号到本身组织编号，如T001!1000!1002
            }
        }

        // No row, a blank long number, or one starting with '!' yields an empty list.
        if (StringUtils.isBlank(longNumber) || longNumber.indexOf('!') == 0){
            return ids;
        }
        // E.g. T001!1000!1002 loses its last segment to give T001!1000, which is split into [T001,
        // 1000].
        String[] numbers = StringUtils.substringBeforeLast(longNumber, "!").split("!");//上级组织编号数组（不含本身）
        QFilter numberFilter = new QFilter("org.number", "in", numbers);

        // Superiors are matched by number within the same view, and the rows come back sorted by
        // level.
        try (DataSet ds = QueryServiceHelper.queryDataSet("kd.bd.assistant.plugin.basedata.AsstactTypeController", "bos_org_structure", "org",
                new QFilter[]{f2, numberFilter}, "level")) {
            while (ds.hasNext()) {
                Row row = ds.next();
                ids.add(row.getLong("org"));
            }
        }

        //父级没有本级就手动加上
        if (!ids.contains(orgid)){
            ids.add(orgid);
        }

        return ids;
    }


}
