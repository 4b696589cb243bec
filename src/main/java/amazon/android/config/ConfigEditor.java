package amazon.android.config;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Contains the basic operations for reading, setting and removing config values.
 */
public interface ConfigEditor {
  /**
   * Checks whether the current {@link ConfigEditor} includes a setting with the given name.
   *
   * @param configName Name of the config in question.
   * @return Returns true if the config exists, false otherwise.
   */
  boolean contains(final String configName);

  /**
   * Returns a map which contains all the names and values of the configs in the current editor.
   *
   * @return Map containing (String, Object) pairs of all configs and their values.
   */
  Map<String, Object> getAll();

  /**
   * Obtains a boolean config given its name and a default value.
   *
   * @param name Name of the config whose value to retrieve.
   * @param defaultValue Default value for the config.
   * @return Boolean value of given config, or given default if non-existent.
   */
  boolean getBooleanConfig(final String name, final boolean defaultValue);

  /**
   * Obtains a float config given its name and a default value.
   *
   * @param name Name of the config whose value to retrieve.
   * @param defaultValue Default value for the config.
   * @return Float value of given config, or given default if non-existent.
   */
  float getFloatConfig(final String name, final float defaultValue);

  /**
   * Obtains an integer config given its name and a default value.
   *
   * @param name Name of the config whose value to retrieve.
   * @param defaultValue Default value for the config.
   * @return Integer value of given config, or given default if non-existent.
   */
  int getIntConfig(final String name, final int defaultValue);

  /**
   * Obtains a long config given its name and a default value.
   *
   * @param name Name of the config whose value to retrieve.
   * @param defaultValue Default value for the config.
   * @return Long value of given config, or given default if non-existent.
   */
  long getLongConfig(final String name, final long defaultValue);

  /**
   * Returns the {@code SharedPreferences} held by the {@code ConfigEditor}.
   *
   * @return {@code SharedPreferences} instance used to store configs.
   */
  SharedPreferences getSharedPreferences();

  /**
   * Obtains a String config given its name and a default value.
   *
   * @param name Name of the config whose value to retrieve.
   * @param defaultValue Default value for the config.
   * @return String value of given config, or given default if non-existent.
   */
  String getStringConfig(final String name, final String defaultValue);

  /**
   * Removes the given config.
   *
   * @param configName Name of the config to remove.
   */
  void remove(final String configName);

  /**
   * Sets a boolean config value.
   */
  void setBooleanConfig(final String name, final String value);

  /**
   * Sets a float config value.
   */
  void setFloatConfig(final String name, final String value);

  /**
   * Sets an integer config value.
   */
  void setIntConfig(final String name, final String value);

  /**
   * Sets a long config value.
   */
  void setLongConfig(final String name, final String value);

  /**
   * Sets a String config value.
   */
  void setStringConfig(final String name, final String value);
}
