// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.plugin;

/** An operation plug-in. */
public abstract class AbstractOperationServicePlugIn {
    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }
}
