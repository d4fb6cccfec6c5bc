/* Stand-in for the number-auth SDK's sign-in page look (see PhoneNumberAuthHelper): accepted, never shown. */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyColor(int value1, int value2) {
            return this;
        }

        public Builder setAppPrivacyOne(String value1, String value2) {
            return this;
        }

        public Builder setAppPrivacyTwo(String value1, String value2) {
            return this;
        }

        public Builder setAuthPageActIn(String value1, String value2) {
            return this;
        }

        public Builder setAuthPageActOut(String value1, String value2) {
            return this;
        }

        public Builder setBottomNavColor(int value) {
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            return this;
        }

        public Builder setDialogBottom(boolean value) {
            return this;
        }

        public Builder setDialogHeight(int value) {
            return this;
        }

        public Builder setDialogWidth(int value) {
            return this;
        }

        public Builder setLightColor(boolean value) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnText(String value) {
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setNavColor(int value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setNavText(String value) {
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            return this;
        }

        public Builder setNumberSize(int value) {
            return this;
        }

        public Builder setPageBackgroundPath(String value) {
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            return this;
        }

        public Builder setScreenOrientation(int value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setStatusBarColor(int value) {
            return this;
        }

        public Builder setSwitchAccText(String value) {
            return this;
        }

        public Builder setSwitchAccTextColor(int value) {
            return this;
        }

        public Builder setSwitchAccTextSize(int value) {
            return this;
        }

        public Builder setSwitchOffsetY(int value) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            return this;
        }

        public Builder setWebNavColor(int value) {
            return this;
        }

        public Builder setWebNavReturnImgPath(String value) {
            return this;
        }

        public Builder setWebNavTextColor(int value) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int value) {
            return this;
        }

        /**
         * Every setter above ignores its values and create() returns an empty config, unlike the
         * SDK, whose builder keeps each setting for styling its sign-in page.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
