package app.config;

/**
 * AppConfig provides centralized configuration for the onboarding SDK.
 * 
 * This class contains the base URL and API key for all onboarding API calls.
 */
public final class AppConfig {
    
    // Onboarding API Base URL
    public static String baseUrl = "https://api.onboarding.example/";
    
    // Onboarding API Key
    public static String apiKey = "YOUR_API_KEY";

    /**
     * Companion is a mutable-free facade over the static fields; changing baseUrl or apiKey at
     * runtime is seen by every later call through it.
     */
    public static final Companion Companion = new Companion();
    
    /**
     * Companion object provides static access to configuration values.
     * Use these methods to get the base URL and API key for API calls.
     */
    public static final class Companion {
        public Companion() {
        }

        public final String getBaseUrl() {
            // Reads the static field on each call, so services built after a baseUrl change use
            // the new value.
            return AppConfig.getBaseUrl();
        }

        public final String getApiKey() {
            return AppConfig.getApiKey();
        }
    }

    /**
     * Gets the API base URL.
     * @return Base URL for API calls
     */
    public static final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Gets the API key.
     * @return API key for authentication
     */
    public static final String getApiKey() {
        return apiKey;
    }
}
