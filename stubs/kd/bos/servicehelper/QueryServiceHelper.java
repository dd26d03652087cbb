// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/** Queries of selected fields over the store. */
public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        return ORM.select(entity, fields, filters, null);
    }

    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        return new DataSet(ORM.select(entity, fields, filters, orderBy));
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !ORM.find(entity, filters).isEmpty();
    }
}
