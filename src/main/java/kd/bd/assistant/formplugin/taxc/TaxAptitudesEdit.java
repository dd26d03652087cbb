/*
 * On a new bill, copies the country id of the selected create organization into country; when no
 * create organization is set, country is left unchanged.
 */
package kd.bd.assistant.formplugin.taxc;

import java.util.EventObject;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;

public class TaxAptitudesEdit extends AbstractBillPlugIn {
    @Override
    public void afterCreateNewData(EventObject e) {
        DynamicObject org = (DynamicObject)this.getModel().getValue("createorg");
        if(org != null){
            this.getModel().setValue("country",org.getLong("country.id"));
        }
    }
}
