/*
 * Assigns the given CoubRepository directly to a DeleteCoubDialog's coubRepository field, without
 * checks.
 */
package app.fragment.hilt;

import com.evnelor.core.repository.CoubRepository;

public abstract class RepositoryInjector {

    public static void injectRepository(DeleteCoubDialog instance, CoubRepository coubRepository) {
        instance.coubRepository = coubRepository;
    }
}
