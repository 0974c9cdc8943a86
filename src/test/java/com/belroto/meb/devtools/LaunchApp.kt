package com.belroto.meb.devtools

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric outside a test report (see README):
 *   mvn -q test-compile exec:java -Dmeb.activity=<activity class> -Dmeb.steps="<step>;<step>..."
 * A step is one of: type:<id>=<text>  click:<id>  click:text=<text>  back  wait:<seconds>  (and the README's others)
 * (exec.args can't be used: the build's own exec step would take them too). Run directly, the
 * arguments are [activity class] [step ...].
 * System properties: meb.screenshot (PNG path of the first screen, "" for none).
 * The app talks to the stand-in web service (stubs/server), started here on loopback.
 */
object LaunchApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // This is set only when it is missing, so a -D value given on the command line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
        }
        val rest = args.toMutableList()
        // A first argument with a dot and no colon is taken as the activity class. Steps have a
        // colon or, like "back", no dot.
        if (rest.isNotEmpty() && rest[0].contains('.') && !rest[0].contains(':')) {
            System.setProperty("meb.activity", rest.removeAt(0))
        }
        rest.addAll(System.getProperty("meb.steps", "").split(';').filter { it.isNotBlank() })
        // Argument steps come before the meb.steps ones. They are joined with NUL because
        // LaunchScreen splits on it, and a step's own text may hold ';'.
        System.setProperty("meb.steps", rest.joinToString("\u0000"))
        println("stand-in web service: https://" + stubserver.StubServer.startForApp().host)
        // JUnitCore runs LaunchScreen as a test class, so the Robolectric runner builds the
        // Android environment.
        val result = JUnitCore().run(LaunchScreen::class.java)
        for (f in result.failures) {
            System.err.println(f.trace)
        }
        System.out.flush()
        // Robolectric leaves a non-daemon looper thread behind; exec:java would wait for it forever.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
