package app.permission.core

enum class PermissionState {
    GRANTED,
    DENIED,

    /**
     * Denied with "don't ask again": only the app settings page can grant it now.
     */
    PERMANENTLY_DENIED
}
