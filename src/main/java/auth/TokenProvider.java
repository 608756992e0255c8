/*
 * Declares two token lookups, each returning a task handle.
 */
package auth;

import tasks.TaskHandle;

public interface TokenProvider {
    TaskHandle getAuthToken();

    TaskHandle getToken();
}
