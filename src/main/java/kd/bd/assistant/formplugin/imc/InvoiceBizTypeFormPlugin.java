/*
 * When a new record is created, fills createorg with the current request's organization id, but
 * only if createorg is still empty, so an organization already set is kept.
 */
package kd.bd.assistant.formplugin.imc;

import java.util.EventObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.plugin.AbstractFormPlugin;

public class InvoiceBizTypeFormPlugin extends AbstractFormPlugin {
    @Override
    public void afterCreateNewData(EventObject e) {
        DynamicObject createorg = (DynamicObject)this.getModel().getValue("createorg");
        if (createorg == null) {
            Long orgId = RequestContext.get().getOrgId();
            this.getModel().setValue("createorg",orgId);
        }
    }
}
