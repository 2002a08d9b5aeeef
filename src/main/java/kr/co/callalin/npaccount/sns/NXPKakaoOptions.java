/*
 * Holds connect and disconnect popup settings; both are created with their fields, so a new
 * NXPKakaoOptions returns objects from both getters, each shown and without texts.
 */
package kr.co.callalin.npaccount.sns;

/**
 * Kakao options a game sets: whether the connect and disconnect popups show, and their texts. A
 * blank title or message means the SDK's default text.
 */
public class NXPKakaoOptions {
    private PopupOptions connectPopupOptions = new PopupOptions();
    private PopupOptions disconnectPopupOptions = new PopupOptions();

    public PopupOptions getConnectPopupOptions() {
        return connectPopupOptions;
    }

    public PopupOptions getDisconnectPopupOptions() {
        return disconnectPopupOptions;
    }

    /**
     * One popup: shown unless disabled, with an optional title and message.
     */
    public static class PopupOptions {
        /**
         * Starts true, so a new PopupOptions shows its popup; title and message start null.
         */
        private boolean enabled = true;
        private String title;
        private String message;

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
