package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * The tests' system class loader (-Djava.system.class.loader): the class path over the platform
 * loader, without java.applet, as on a phone, so the game starts behind its emulator check.
 */
public final class PhoneClassLoader extends URLClassLoader {
    public PhoneClassLoader(ClassLoader parent) throws MalformedURLException {
        super(classPath(), parent.getParent());
    }

    private static URL[] classPath() throws MalformedURLException {
        StringTokenizer entries = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        URL[] urls = new URL[entries.countTokens()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = new File(entries.nextToken()).toURI().toURL();
        }
        return urls;
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("java.applet.")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
