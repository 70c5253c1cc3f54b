/*
 * Written for this project: the settings behind the stand-in devices and services (AMap location
 * and geocoder, iFlytek speech). A Java system property overrides the default of the same name in
 * stubs/devices.properties (read from the project directory, else from the classpath as
 * /devices.properties).
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class Devices {

	private static Properties sDefaults;

	private Devices() {
	}

	/** The setting's value, "" when it is not set. */
	public static String setting(String key) {
		String value = System.getProperty(key);
		return value != null ? value : defaults().getProperty(key, "");
	}

	public static double number(String key) {
		String value = setting(key).trim();
		return value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	private static synchronized Properties defaults() {
		if (sDefaults == null) {
			sDefaults = new Properties();
			File file = new File("stubs/devices.properties");
			try (InputStream in = file.isFile() ? new FileInputStream(file)
					: Devices.class.getResourceAsStream("/devices.properties")) {
				if (in != null) {
					sDefaults.load(new InputStreamReader(in, "UTF-8"));
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read devices.properties", e);
			}
		}
		return sDefaults;
	}
}
