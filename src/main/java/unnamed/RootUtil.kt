/*
 * Detects rooted devices, attached debuggers, debuggable builds and hook frameworks, logging each
 * finding through ErrorLogger. isDeviceRooted caches its verdict in a shared flag that isRooted,
 * setRooted and detectionCode also read or write. checkXposeEnable runs several hook checks in
 * turn. On a hit it posts an event and schedules delayed tasks that throw and then end the
 * process. detectionCode packs the app version and the four state flags into a digit string.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug

import dalvik.system.DexClassLoader

import kotlinx.coroutines.delay

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader

import kotlin.system.exitProcess
import unnamed.XpostDetectedEvent as HookDetectedEvent
import unnamed.AppScope as AppCoroutineScope
import unnamed.EventBus as AppEventBus

object RootUtil {

	/**
	 * Set by isDeviceRooted and setRooted. It stays false until one of them runs.
	 */
	private var rooted = false
	/**
	 * These three flags are written only by setChecks and read here only by detectionCode.
	 */
	private var hookCheckEnabled = true
	private var debugCheckEnabled = true
	private var settingsOverridden = false

	@JvmStatic
	fun isDeviceRooted(context: Context): Boolean {
		// The || chain stops at the first true check, so later checks may not run. An attached
		// debugger or a debuggable build also counts as rooted.
		rooted = hasTestKeys()
				|| hasSuBinaryFile()
				|| hasSuViaWhich()
				|| isDebuggable()
		if (rooted) {
			ErrorLogger.logException(Throwable("this device is root device_id = " + GlobalVariables.getDeviceId(context)))
		}
		return rooted
	}

	fun isDebuggable(): Boolean {
		// True when a debugger is attached now, or when the app's own ApplicationInfo has the
		// debuggable flag.
		return Debug.isDebuggerConnected() || isDebuggableApp(GlobalVariables.getContext())
	}

	@JvmStatic
	fun isRooted(): Boolean {
		return rooted
	}

	fun hasSuViaWhich(): Boolean {
		var process: Process? = null
		return try {
			// Runs "which su". Any output line means su was found on the path. Any failure, such
			// as a missing which binary, gives false.
			process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
			val `in` = BufferedReader(InputStreamReader(process.inputStream))
			`in`.readLine() != null
		} catch (e: Throwable) {
			false
		} finally {
			// The process is destroyed on both the success and the failure path.
			process?.destroy()
		}
	}

	@JvmStatic
	fun detectHookFramework(): Boolean {
		var hasDetected = false
		var zygoteInitCallCount = 0

		try {
			// The exception is thrown only to capture the current call stack, whose frames are
			// then scanned for hook-framework classes.
			throw Exception("detect hook")
		} catch (e: Exception) {
			for (item in e.stackTrace) {
				if (item.className.contains("com.android.internal.os.ZygoteInit")) {
					// On Android P and later, a second ZygoteInit frame counts as a detection. The
					// continue skips the other name checks for ZygoteInit frames.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ++zygoteInitCallCount == 2) {
						hasDetected = true
						ErrorLogger.logException(Throwable("Detect xpose with throw exception check zygoteInitCallCount == 2"))
					}
					continue
				}
				if (item.className.contains("com.saurik.substrate.MS\$2")
						&& item.methodName == "invoke") {
					hasDetected = true
					ErrorLogger.logException(Throwable("Detect xpose with throw exception com.saurik.substrate.MS\$2 methodName invoke"))
				}
				if (item.className.contains("de.robv.android.xposed.XposedBridge")
						&& item.methodName == "main") {
					hasDetected = true
					ErrorLogger.logException(Throwable("Detect xpose with throw exception de.robv.android.xposed.XposedBridge methodName main"))
				}
				if (item.className.contains("de.robv.android.xposed.XposedBridge")
						&& item.methodName == "handleHookedMethod") {
					hasDetected = true
					ErrorLogger.logException(Throwable("Detect xpose with throw exception de.robv.android.xposed.XposedBridge methodName handleHookedMethod"))
				}
			}
		}
		return hasDetected
	}


	fun hasTestKeys(): Boolean {
		val buildTags = Build.TAGS
		// Build.TAGS may be null, which counts as no test keys.
		return buildTags != null && buildTags.contains("test-keys")
	}

	fun hasSuBinaryFile(): Boolean {
		// Returns true as soon as any one of these fixed paths exists.
		val paths = arrayOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su")
		for (path in paths) {
			if (File(path).exists()) return true
		}
		return false
	}

	fun getXposedVersion(context: Context): Int? {
		try {
			val file = File("/system/framework/XposedBridge.jar")
			if (file.exists()) {
				// DexClassLoader needs a private directory for its optimized output.
				val libsDir = context.getDir("dex", Context.MODE_PRIVATE)
				val dexClassLoader = DexClassLoader(
						file.path,
						libsDir.path,
						null,
						ClassLoader.getSystemClassLoader()
				)

				val clazz = dexClassLoader.loadClass("de.robv.android.xposed.XposedBridge")
				val method = clazz.getDeclaredMethod("getXposedVersion")
				if (!method.isAccessible) {
					method.isAccessible = true
				}
				// The method is static, so it is invoked with a null receiver. A non-Int result
				// gives null, as does any exception.
				val version = method.invoke(null)
				return version as? Int
			}
		} catch (e: Exception) {

		}
		return null
	}

	@JvmStatic
	fun checkXposeEnable() {
		val context = GlobalVariables.getContext()
		var isDetected = false

		val packageManager = context.packageManager
		// Scans installed applications for two hook-framework package names.
		val packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
		for (packageInfo in packages) {
			if (packageInfo.packageName == "de.robv.android.xposed.installer") {
				isDetected = true
				ErrorLogger.logException(Throwable("Detect xpose with package name = de.robv.android.xposed.installer"))
			}
			if (packageInfo.packageName == "com.saurik.substrate") {
				isDetected = true
				ErrorLogger.logException(Throwable("Detect xpose with package name = com.saurik.substrate"))
			}
		}
		// Each of the next three checks runs only if every earlier check found nothing.
		if (!isDetected) {
			isDetected = detectHookFramework()
		}
		if (!isDetected) {
			val context = GlobalVariables.getContext()
			val xposedVersion = getXposedVersion(context)
			isDetected = xposedVersion != null
			if (isDetected) ErrorLogger.logException(Throwable("Detect xpose version $xposedVersion"))
		}
		if (!isDetected) {
			val context = GlobalVariables.getContext()
			isDetected = isXposedInstallerEnabled(context)
			if (isDetected) ErrorLogger.logException(Throwable("Detect xpose with isXposedInstallerAvailable"))
		}

		// The memory-maps scan runs whether or not an earlier check already detected something.
		run {
			val libs = HashSet<String>()
			val ID = android.os.Process.myPid()
			val mapsFileName = "/proc/$ID/maps"
			var reader: BufferedReader? = null
			try {
				reader = BufferedReader(FileReader(mapsFileName))
				while (true) {
					val line = reader!!.readLine() ?: break
					if (line.endsWith(".so") || line.endsWith(".jar")) {
						// The stored string is everything after the first space, so it keeps the
						// remaining columns. For "7f00-7f10 r-xp 0 fd:00 12 /x/XposedBridge.jar"
						// it stores "r-xp 0 fd:00 12 /x/XposedBridge.jar", which the contains
						// checks below still match.
						val n = line.indexOf(" ") + 1
						val path = line.substring(n)
						libs.add(path)
					}
				}
				for (lib in libs) {
					if (lib.contains("com.saurik.substrate")) {
						isDetected = true
						ErrorLogger.logException(Throwable("Detect xpose with library name com.saurik.substrate"))
					}
					if (lib.contains("XposedBridge.jar")) {
						isDetected = true
						ErrorLogger.logException(Throwable("Detect xpose with library name XposedBridge.jar"))
					}
				}
				reader.close()
			} catch (e: Exception) {
			}
		}

		// On detection the event is posted at once. One task throws after 3 s, and another logs
		// and calls exitProcess(0) after 4 s.
		if (isDetected) {
			AppEventBus.post(HookDetectedEvent())
			AppCoroutineScope.launchTask {
				delay(3000)
				throw RuntimeException("Detect Xpost on this device.")
			}
			AppCoroutineScope.launchTask {
				delay(4000)
				ErrorLogger.logException(Throwable("Detect Xpost on this device (Close With System) device_id = \${GlobalVariables.getDeviceUuid(context)}"))
				exitProcess(0)
			}
		}
	}

	fun isDebuggableApp(context: Context): Boolean {
		val applicationContext = context.applicationContext
		// Tests the FLAG_DEBUGGABLE bit of the application's flags.
		return 0 != applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
	}

	fun isXposedInstallerEnabled(context: Context): Boolean {
		try {
			// A package that is not installed throws NameNotFoundException, which yields false.
			// Otherwise the result is the package's enabled state.
			val applicationInfo = context.packageManager.getApplicationInfo("de.robv.android.xposed.installer", 0)
			if (applicationInfo != null) {
				return applicationInfo.enabled
			}
		} catch (e: PackageManager.NameNotFoundException) {
			return false
		}
		return false
	}

	fun setChecks(hookCheck: Boolean, debugCheck: Boolean) {
		// Any call marks the settings as overridden, even one that passes the current values.
		settingsOverridden = true

		hookCheckEnabled = hookCheck
		debugCheckEnabled = debugCheck
	}

	fun setRooted(value: Boolean) {
		rooted = value
	}

	// Last app version in binary, followed by one digit per detection flag.
	val detectionCode: String
		get() {
			// With a signed-in user, version 5, rooted, not overridden and both checks enabled,
			// this builds "101" + "1" + "0" + "1" + "1" = "1011011".
			var code = ""

			code += AppContainer.userManager().getCurrentUser()?.let {
				AppConfig.version.toString(2)
			}
			code += if (rooted) "1" else "0"
			code += if (settingsOverridden) "1" else "0"
			code += if (hookCheckEnabled) "1" else "0"
			code += if (debugCheckEnabled) "1" else "0"
			return code
		}
}
