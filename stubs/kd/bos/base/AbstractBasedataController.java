// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.base;

import kd.bos.form.field.events.BaseDataCustomControllerEvent;

/** A base-data controller, which filters F7 lists of its entity. */
public abstract class AbstractBasedataController {
    public void buildBaseDataCoreFilter(BaseDataCustomControllerEvent e) {
    }
}
