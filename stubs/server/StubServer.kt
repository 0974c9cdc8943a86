// Stand-in for the app's web service (not the real one): HTTPS on loopback with a certificate made
// at start; POST api/method/data at the app's endpoint, answered from its own small data.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/** One api of the service: answers its methods, null for a method it doesn't have. */
interface Api {
    fun handle(method: String, req: JsonObject): Reply?
}

/** A reply: the status and the data of {"status": {...}, "data": ...} (and an order beside them, for a partner-card order). */
class Reply(val status: Map<String, Any>, val data: Any? = null, val data_enc: String? = null, val order: Any? = null)

fun ok(data: Any? = null) = Reply(mapOf("success" to true, "code" to 0, "message" to "", "description" to ""), data)

/** A refusal: message is the key the app matches; the description leads with it. */
fun fail(code: Int, key: String, text: String, data: Any? = null) =
    Reply(mapOf("success" to false, "code" to code, "message" to key, "description" to "$key&$text"), data)

class StubServer(data: File = File(System.getProperty("meb.stub.data", "stubs/server/data.json")), port: Int = 0) {
    private val users = Users(data)
    private val myBook = MyBook(data, users)
    private val wishes = WishList()
    private val follows = FollowList(users)
    private val reviews = Review(data, users)
    private val store = Store(data)
    private val coinOrders = CoinOrders(users, myBook, data)
    private val partnerCardOrders = PartnerCardOrders(users, myBook, data)
    private val wallet = Wallet(data)
    private val collections = Collections(users)
    private val promoCodes = PromoCodes(users, myBook, data)
    private val apis: Map<String, Api> = mapOf("Users" to object : Api { override fun handle(method: String, req: JsonObject) = users.handle(method, req) ?: wishes.handle(method, req) }, "MyBook" to object : Api { override fun handle(method: String, req: JsonObject) = myBook.handle(method, req) ?: reviews.handle(method, req) ?: collections.handle(method, req) }, "Store" to store.let { store -> object : Api { override fun handle(method: String, req: JsonObject) = store.handle(method, req) ?: follows.handle(method, req) ?: coinOrders.handle(method, req) ?: partnerCardOrders.handle(method, req) ?: wallet.handle(method, req) ?: promoCodes.handle(method, req) } }, "Notification" to Notification(users, data),
        "OnlineCart" to OnlineCart(users, data), "Wrapper" to Wrapper { apis }, "Comment" to Comment(data).let { comments -> object : Api { override fun handle(method: String, req: JsonObject) = comments.handle(method, req) ?: reviews.handle(method, req) } },
        "Personalize" to Personalize(users, data, store), "T1P" to partnerCardOrders,
        "T1C" to T1C(data, users), "Bundle" to Bundle(users, data))
    val certificate: HeldCertificate = HeldCertificate.Builder()
        .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
        executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        createContext("/") { answer(it) }
        createContext("/books/") { myBook.files.serve(it) }
        start()
    }

    /** host:port as the app's apiHost takes it. */
    val host = "127.0.0.1:${server.address.port}"

    init {
        myBook.host = host
    }

    private fun answer(ex: HttpExchange) {
        // While the system property meb.stub.unavailable is "true" (a test's own switch), every request
        // is answered 503, as when the service can't be reached.
        if (System.getProperty("meb.stub.unavailable") == "true") return ex.sendResponseHeaders(503, -1).also { ex.close() }
        val form = String(ex.requestBody.readBytes()).split('&').filter { '=' in it }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val api = form["api"].orEmpty()
        val method = form["method"].orEmpty()
        val handler = apis[api]
        val reply = if (ex.requestMethod == "POST" && ex.requestURI.path in PATHS) {
            handler?.handle(method, Gson().fromJson(form["data"] ?: "{}", JsonObject::class.java))
        } else null
        val (code, type, body) = when {
            ex.requestURI.path !in PATHS -> Triple(404, "text/plain", "Not Found")
            // like the PHP front controller's die(): not JSON
            reply == null -> Triple(200, "text/plain", "No such method: $api.$method")
            else -> Triple(200, "application/json; charset=utf-8", Gson().toJson(reply))
        }
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        const val PATH = "/private/meb/api/released/index.php"
        /** The coin wallet's endpoint (Wallet.kt), on this server too: meb.walletHost points the app at it. */
        const val WALLET_PATH = "/api/wallet/private/released/index.php"
        /** Also the legacy endpoint (WebViewClientActivity's sign-in and sign-out). */
        private val PATHS = setOf(PATH, "/private/app/api/released/index.php", WALLET_PATH)
        private var shared: StubServer? = null

        /**
         * Starts one server for this JVM and points the app at it: the system property meb.apiHost,
         * and a trust store (the JVM's CAs and this server's certificate) as the JVM's default.
         */
        @JvmStatic
        @Synchronized
        fun startForApp(): StubServer = shared ?: StubServer().also {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
            val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            (tmf.trustManagers[0] as X509TrustManager).acceptedIssuers.forEachIndexed { i, c -> store.setCertificateEntry("ca$i", c) }
            store.setCertificateEntry("stub", it.certificate.certificate)
            val file = File.createTempFile("meb-stub-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { out -> store.store(out, "stub".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "stub")
            System.setProperty("meb.apiHost", it.host)
            System.setProperty("meb.walletHost", it.host)
            shared = it
        }

        /** Serves on its own (port: meb.stub.port, 8443 by default); writes the certificate for curl --cacert. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(port = System.getProperty("meb.stub.port", "8443").toInt())
            File("target/stub-server.pem").apply { parentFile.mkdirs() }.writeText(server.certificate.certificatePem())
            println("Stand-in web service: https://${server.host}$PATH (certificate: target/stub-server.pem)")
            Thread.currentThread().join()
        }
    }
}
