package session;

import com.evnelor.core.model.SessionVO;

/**
 * Hands the current session to list rows that show follow state.
 */
public interface SessionProvider {
    SessionVO getSession();
}
