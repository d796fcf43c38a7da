package scriptinterface.defaulttypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** An ordered list of elements (vertices, edges or values), shown as {@code [x, y]}. */
public class GList extends ExecutionReturn {
    private final List<Object> values;

    public GList(final Collection<?> values) {
        // The collection is copied, so later changes to the source do not show here.
        this.values = new ArrayList<Object>(values);
    }

    public List<Object> getValue() {
        // This is the internal list, so changes to it change this value.
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
