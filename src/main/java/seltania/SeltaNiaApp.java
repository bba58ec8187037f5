package seltania;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class SeltaNiaApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // Shows the main view, which takes this application instance.
        show(new SeltaNiaView(this));
    }

    /**
     * Left empty: no additional configuration of the window is done.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of SeltaNiaApp
     */
    public static SeltaNiaApp getApplication() {
        // Returns the single running instance that the framework created through launch.
        return Application.getInstance(SeltaNiaApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // The framework builds the application and calls startup, where the main view is shown.
        launch(SeltaNiaApp.class, args);
    }
}
