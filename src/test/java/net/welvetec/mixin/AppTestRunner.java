package net.welvetec.mixin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * RobolectricTestRunner that, after each test, takes the screens the test left off the window
 * manager (AppTestSupport.closeScreens, run in the test's sandbox). A late answer of the backend
 * then cannot lay them out while Robolectric starts the next test, before its application exists.
 * It also stops the app's request queue (AppTestSupport.stopRequests) and closes its databases
 * (AppTestSupport.closeDatabases).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> support = bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppTestSupport.class.getName());
            support.getMethod("closeScreens").invoke(null);
            support.getMethod("stopRequests").invoke(null);
            support.getMethod("closeDatabases").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
