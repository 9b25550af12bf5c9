/*
 * Stand-in for the PaySprint onboarding SDK (com.paysprint.onboardinglib, a private vendor AAR, not
 * served): the SDK's AadhaarEKYCActivity exists here only so the app's intents and class literals compile.
 */
package com.paysprint.onboardinglib.activities;

import android.app.Activity;

/** Plain activity standing in for the SDK screen of the same name. */
public class AadhaarEKYCActivity extends Activity {
}
