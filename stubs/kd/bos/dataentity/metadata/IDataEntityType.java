// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

/** An entity type. */
public interface IDataEntityType {
    String getName();

    DataEntityPropertyCollection getProperties();
}
