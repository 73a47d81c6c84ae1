package app.config;

import android.content.res.Configuration;

/**
 * A Interface for listening for configuration changes
 * 
 * @see android.content.res.Configuration
 */

public interface ConfigurationListener {
	/**
	 * The argument holds the whole new configuration, not just the changed fields.
	 */
	public void onConfigurationChanged(Configuration newConfiguration);
}
