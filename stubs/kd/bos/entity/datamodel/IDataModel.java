// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

/** The data of a form. */
public interface IDataModel {
    DynamicObject getDataEntity();

    MainEntityType getDataEntityType();

    Object getValue(String name);

    void setValue(String name, Object value);

    void setValue(String name, Object value, int rowIndex);

    void setDataChanged(boolean changed);

    boolean getDataChanged();

    DynamicObjectCollection getEntryEntity(String entry);

    DynamicObject getEntryRowEntity(String entry, int rowIndex);

    void deleteEntryRows(String entry, int[] rowIndexes);
}
