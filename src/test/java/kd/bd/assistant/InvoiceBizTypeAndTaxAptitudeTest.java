/*
 * Tests the invoice business type and tax aptitude forms. These cover the default creating org,
 * which can be overridden by a "createOrg" parameter; a save check that refuses a record sharing
 * both an invoice type and a category with a stored record; and copying the creating org's country
 * into a new tax aptitude. setUp stores two invoice types, A and B, and two categories, X and Y.
 */
package kd.bd.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.ORM;

public class InvoiceBizTypeAndTaxAptitudeTest {
    private Object typeA;
    private Object typeB;
    private Object bizX;
    private Object bizY;

    @Before
    public void setUp() {
        TestData.reset();
        typeA = ORM.store("bd_invoicetype", "number", "A").getPkValue();
        typeB = ORM.store("bd_invoicetype", "number", "B").getPkValue();
        bizX = ORM.store("bd_bizcategory", "number", "X").getPkValue();
        bizY = ORM.store("bd_bizcategory", "number", "Y").getPkValue();
    }

    /**
     * Sets both multi-select fields before running save, since the save check compares both of
     * them.
     */
    private OperationResult save(FormView view, Object[] types, Object[] bizs) {
        view.getModel().setValue("mulinvoicetype", types);
        view.getModel().setValue("mulbiz", bizs);
        return view.invokeOperation("save");
    }

    @Test
    public void newInvoiceBizTypeTakesCurrentOrgUnlessPreset() {
        FormView view = FormView.open("bd_invoicebiztype", OperationStatus.ADDNEW, null);
        assertEquals(100L, view.getModel().getDataEntity().getLong("createorg.id"));
        FormShowParameter preset = new FormShowParameter();
        preset.setFormId("bd_invoicebiztype");
        // A "createOrg" parameter overrides the login org as the default creating org.
        preset.setCustomParam("createOrg", 200L);
        assertEquals(200L, FormView.open(preset).getModel().getDataEntity().getLong("createorg.id"));
    }

    @Test
    public void saveRefusesRecordSharingTypeAndCategory() {
        // The stored record has type B with X and Y. The new record, A and B with X, shares type B
        // and category X, so the save is refused.
        ORM.store("bd_invoicebiztype", "mulinvoicetype", new Object[] {typeB}, "mulbiz", new Object[] {bizX, bizY});
        OperationResult result = save(FormView.open("bd_invoicebiztype", OperationStatus.ADDNEW, null),
                new Object[] {typeA, typeB}, new Object[] {bizX});
        assertFalse(result.isSuccess());
        assertEquals("同一个领域内，同一种发票类型只能被一个发票业务类别引用。", result.getMessage());
        // The refused record is not stored.
        assertEquals(1, ORM.find("bd_invoicebiztype").size());
    }

    @Test
    public void saveAcceptsSharingOneOfTheTwoAndResavingItself() {
        DynamicObject stored = ORM.store("bd_invoicebiztype", "mulinvoicetype", new Object[] {typeB}, "mulbiz", new Object[] {bizY});
        // This record shares only type B and the next one shares only category Y. Each passes,
        // because only a record sharing both conflicts.
        assertTrue(save(FormView.open("bd_invoicebiztype", OperationStatus.ADDNEW, null), new Object[] {typeB}, new Object[] {bizX}).isSuccess());
        assertTrue(save(FormView.open("bd_invoicebiztype", OperationStatus.ADDNEW, null), new Object[] {typeA}, new Object[] {bizY}).isSuccess());
        // Resaving the stored record is not treated as a clash with itself.
        assertTrue(FormView.open("bd_invoicebiztype", OperationStatus.EDIT, stored.getPkValue()).invokeOperation("save").isSuccess());
        assertEquals(3, ORM.find("bd_invoicebiztype").size());
    }

    @Test
    public void taxAptitudeCopiesCountryOfCreatingOrg() {
        Object china = ORM.store("bd_country", "number", "CN").getPkValue();
        // Org 300 has the stored country, so a new record created under it copies that country.
        ORM.store("bos_org", "id", 300L, "number", "3000", "country", china);
        RequestContext.set(1L, 300L);
        assertEquals(china, FormView.open("bd_taxaptitude", OperationStatus.ADDNEW, null).getModel().getDataEntity().getLong("country.id"));
        RequestContext.set(1L, 200L);
        // Org 200 has no country, so the country field stays empty.
        assertNull(FormView.open("bd_taxaptitude", OperationStatus.ADDNEW, null).getModel().getValue("country"));
    }
}
