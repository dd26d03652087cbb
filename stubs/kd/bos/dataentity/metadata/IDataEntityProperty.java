// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.dataentity.metadata;

/** A property of an entity type. */
public interface IDataEntityProperty {
    String getName();

    int getOrdinal();
}
