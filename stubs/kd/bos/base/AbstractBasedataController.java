package kd.bos.base;

import kd.bos.form.field.events.BaseDataCustomControllerEvent;

/** Stand-in of the host platform: a base-data controller, which filters F7 lists of its entity. */
public abstract class AbstractBasedataController {
    public void buildBaseDataCoreFilter(BaseDataCustomControllerEvent e) {
    }
}
