package app.recent;

import kotlin.coroutines.Continuation;

/**
 * These are coroutine-style methods that deliver their results through the Continuation argument.
 */
public interface RecentDao {
    public Object getAll(Continuation continuation);

    public Object insert(RecentEntity item, Continuation continuation);

    public Object delete(String uri, Continuation continuation);

    public Object deleteAll(Continuation continuation);
}
