/*
 * Runnable that calls retryRegistration on its manager, so that method's checks apply under the
 * manager's lock.
 */
package ads.adfly.impl;

public class RegisterRetryTask implements Runnable {
    @Override public void run(){
        RegisterManager.retryRegistration(manager);
    }

    public final RegisterManager manager;
    public RegisterRetryTask(RegisterManager me) {
        manager = me;
    }
}
