package scriptinterface.defaulttypes;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** A set of elements without duplicates, in the order they were first given, shown as {@code {x, y}}. */
public class GSet extends ExecutionReturn {
    private final Set<Object> values;

    public GSet(final Collection<?> values) {
        // Duplicates are dropped by equals, and the order of first insertion is kept.
        this.values = new LinkedHashSet<Object>(values);
    }

    public Set<Object> getValue() {
        return values;
    }

    @Override
    public String toString() {
        String list = values.toString();
        // The brackets of "[a, b]" are replaced, giving "{a, b}"; an empty set gives "{}".
        return "{" + list.substring(1, list.length() - 1) + "}";
    }
}
