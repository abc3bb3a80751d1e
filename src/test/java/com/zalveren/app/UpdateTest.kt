/*
 * Tests the in-app update flow reached from Settings. Each test stubs /api/mobile/releases/latest
 * with release metadata and the APK path with fixed bytes. It then taps Check for updates and
 * follows the screen through the check result, the download, checksum verification and the
 * hand-off to the installer. The version_code and min_version_code in the stub, set against the
 * installed 443, decide whether the screen shows up to date, available or required.
 */
package com.zalveren.app

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** In-app updates, from Settings; the installed build is versionCode 443. */
class UpdateTest : AppTest() {
    /**
     * These bytes are fixed, so the hash stays the same on every run: index 40 gives 280, which
     * toByte wraps to 24.
     */
    private val apk = ByteArray(40_000) { (it * 7).toByte() }
    /**
     * This is the lowercase hex SHA-256 of apk, 64 characters long, where "%02x" pads each byte to
     * two digits.
     */
    private val apkSha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    /**
     * The defaults (minimum 400, matching checksum) let each test change only the field it
     * exercises.
     */
    private fun release(versionCode: Int, minimum: Int = 400, sha256: String = apkSha) {
        on("GET", "/api/mobile/releases/latest", """{"version_code":$versionCode,"version_name":"0.2.0-beta",
            "min_version_code":$minimum,"notes":"Faster sync","url":"${BuildConfig.BASE_URL}/api/mobile/releases/app.apk",
            "sha256":"$sha256"}""")
        // This serves the apk bytes at the path that the metadata's url names.
        on("GET", "/api/mobile/releases/app.apk") { MockResponse().setBody(Buffer().write(apk)) }
    }

    private fun checkFromSettings() {
        launchSignedIn()
        nav("Settings")
        click("Check for updates")
    }

    @Test
    fun noNewerBuildIsUpToDate() {
        // 443 equals the installed versionCode, so there is no newer build.
        release(443)
        checkFromSettings()
        waitFor("Up to date")
    }

    @Test
    fun aNewerBuildIsDownloadedVerifiedAndHandedToTheInstaller() {
        release(444)
        checkFromSettings()
        waitFor("Update available")
        waitFor("Faster sync")
        click("Download update")
        click("Install update")
        // nextStartedActivity returns the activity intent Robolectric recorded when Install update
        // was tapped.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content://com.zalveren.app.fileprovider/updates/update.apk", intent.dataString)
        // The read grant lets the installer open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val file = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "updates/update.apk")
        // The saved file must be byte-for-byte the served apk.
        assertArrayEquals(apk, file.readBytes())
    }

    @Test
    fun aWrongChecksumFailsAndRetryBringsBackTheCheck() {
        // This checksum is well-formed but differs from apkSha, so verification fails after the
        // download.
        release(444, sha256 = "0".repeat(64))
        checkFromSettings()
        click("Download update")
        waitFor("Update could not finish")
        click("Retry")
        // Retry returns the screen to its state before the check.
        waitFor("Check for updates")
    }

    @Test
    fun anInstalledBuildBelowTheMinimumMakesTheUpdateRequired() {
        // The installed 443 is below the minimum of 444, so the update is required even though 450
        // is newer.
        release(450, minimum = 444)
        checkFromSettings()
        waitFor("Required update")
    }

    @Test
    fun aFailingCheckShowsVersionCheckUnavailable() {
        on("GET", "/api/mobile/releases/latest", """{"detail":"down"}""", status = 500)
        checkFromSettings()
        waitFor("Version check unavailable")
    }

    @Test
    fun homeShowsTheAvailableUpdateAndDownloadsIt() {
        release(444)
        // Slow enough that the download is still running when Settings opens.
        on("GET", "/api/mobile/releases/app.apk") { MockResponse().setBody(Buffer().write(apk)).setBodyDelay(1, TimeUnit.SECONDS) }
        checkFromSettings()
        waitFor("Update available")
        nav("Projects")
        // Home names the version_name from the metadata.
        waitFor("v0.2.0-beta is ready")
        click("Download")
        nav("Settings")
        // The download started from Home shows up in Settings as ready, so both screens see one
        // update state.
        waitFor("Ready to install")
    }
}
