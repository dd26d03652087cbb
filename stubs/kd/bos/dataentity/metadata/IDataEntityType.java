package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

/** Stand-in of the host platform: an entity type. */
public interface IDataEntityType {
    String getName();

    DataEntityPropertyCollection getProperties();
}
