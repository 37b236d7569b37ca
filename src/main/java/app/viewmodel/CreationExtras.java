package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a view-model factory, by key.
 */
public abstract class CreationExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();

    /**
     * Holds no values.
     */
    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();
    }
}
