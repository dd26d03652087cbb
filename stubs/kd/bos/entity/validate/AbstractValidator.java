// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

/** A validator of the objects of an operation. */
public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    private final List<String> errors = new ArrayList<>();

    public abstract void validate();

    /**
     * The entity is ignored here; the host ties each message to its entity.
     */
    public void addErrorMessage(ExtendedDataEntity entity, String message) {
        errors.add(message);
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public List<String> getErrors() {
        return errors;
    }
}
