// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.AbstractBasedataController;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.events.AfterQueryOfExportEvent;
import kd.bos.form.events.BeforeQueryOfExportEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * A shown list and its rows. A list with "tree" in the metadata
 * has a tree whose current node filters that field. An F7 list (lookup) runs the entity's
 * base-data controller instead of the list's plug-ins.
 */
public class ListView extends FormView {
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private final ControlFilters controlFilters = new ControlFilters();
    private final TreeListView tree;
    private List<DynamicObject> rows = new ArrayList<>();

    protected ListView(ListShowParameter parameter, boolean withPlugins) {
        super(parameter, withPlugins);
        tree = form.getString("tree") == null ? null : new TreeListView();
        if (tree != null) {
            fire(AbstractTreeListPlugin.class, p -> p.bindTreeListView(tree));
        }
    }

    /** Plumbing: opens a list. */
    public static ListView open(String formId) {
        ListShowParameter p = new ListShowParameter();
        p.setFormId(formId);
        return open(p);
    }

    public static ListView open(ListShowParameter parameter) {
        ListView view = new ListView(parameter, true);
        view.show();
        view.fire(AbstractListPlugin.class, p -> p.filterContainerInit(new FilterContainerInitArgs()));
        view.bindList();
        return view;
    }

    /** An F7 list: its filters and those of the entity's controller. */
    public static ListView lookup(ListShowParameter parameter) {
        ListView view = new ListView(parameter, false);
        List<QFilter> filters = new ArrayList<>(parameter.getListFilterParameter().getQFilters());
        String controller = view.form.getString("controller");
        if (controller != null) {
            AbstractBasedataController c = EntityMetadataCache.newInstance(controller);
            c.buildBaseDataCoreFilter(new BaseDataCustomControllerEvent(parameter, filters));
        }
        view.rows = ORM.find(parameter.getFormId(), filters.toArray(new QFilter[0]));
        return view;
    }

    /** Reads the rows by the list's filters, the tree node's and the plug-ins'. */
    public void bindList() {
        List<QFilter> filters = new ArrayList<>(((ListShowParameter) parameter).getListFilterParameter().getQFilters());
        if (tree != null && tree.getRoot() != null && !tree.getRoot().getId().equals(tree.getCurrentNodeId())) {
            filters.add(new QFilter(form.getString("tree"), "=", tree.getCurrentNodeId()));
        }
        SetFilterEvent e = new SetFilterEvent(filters);
        fire(AbstractListPlugin.class, p -> p.setFilter(e));
        List<QFilter> all = new ArrayList<>(e.getQFilters());
        all.add(e.getMainOrgQFilter());
        rows = ORM.find(parameter.getFormId(), all.toArray(new QFilter[0]));
    }

    /** Binds the list again; a tree list hands its tree to the plug-ins again first. */
    public void refresh() {
        if (tree != null) {
            fire(AbstractTreeListPlugin.class, p -> p.setTreeListView(tree));
        }
        bindList();
        fire(AbstractFormPlugin.class, p -> p.afterBindData(new EventObject(this)));
    }

    @Override
    protected OperationResult runOperation(String operateKey, OperateOption option) {
        if ("new".equals(operateKey)) {
            BillShowParameter bill = new BillShowParameter();
            bill.setFormId(parameter.getFormId());
            BeforeShowBillFormEvent e = new BeforeShowBillFormEvent(this, bill);
            fire(AbstractListPlugin.class, p -> p.beforeShowBill(e));
            if (!e.isCancel()) {
                showForm(bill);
            }
        } else if ("refresh".equals(operateKey)) {
            refresh();
        } else {
            return super.runOperation(operateKey, option);
        }
        return new OperationResult(true, null);
    }

    @Override
    protected ListSelectedRowCollection selectedRows() {
        return selectedRows;
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public ControlFilters getControlFilters() {
        return controlFilters;
    }

    public TreeListView getTreeListView() {
        return tree;
    }

    public List<DynamicObject> getRows() {
        return rows;
    }

    /** Plumbing: the user selects rows by their ids. */
    public void selectRows(Object... pks) {
        selectedRows.clear();
        for (Object pk : pks) {
            selectedRows.add(new ListSelectedRow(pk));
        }
    }

    /** Plumbing: the user clicks a node of the tree; the list is bound again. */
    public void clickNode(Object id) {
        tree.focusNode(id);
        bindList();
    }

    /** Plumbing: the user searches with values of a field of the filter container. */
    public void search(String fieldName, Object... values) {
        controlFilters.setFilter(fieldName, Arrays.asList(values));
        Map<String, List<Object>> filter = new HashMap<>();
        filter.put("FieldName", Arrays.asList((Object) fieldName));
        filter.put("Value", Arrays.asList(values));
        fire(AbstractListPlugin.class, p -> p.filterContainerSearchClick(new FilterContainerSearchClickArgs(filter)));
        refresh();
    }

    /** Plumbing: the user exports the list's rows with these fields. */
    public DynamicObject[] export(String selectFields) {
        BeforeQueryOfExportEvent before = new BeforeQueryOfExportEvent(selectFields);
        fire(AbstractListPlugin.class, p -> p.beforeQueryOfExport(before));
        DynamicObject[] values = new DynamicObject[rows.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new DynamicObject(rows.get(i).getDataEntityType());
            for (String field : before.getSelectFields().split(",")) {
                values[i].set(field.trim(), rows.get(i).get(field.trim()));
            }
        }
        fire(AbstractListPlugin.class, p -> p.afterQueryOfExport(new AfterQueryOfExportEvent(values)));
        return values;
    }
}
