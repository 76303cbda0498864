// Backend stand-in for runs and tests: a small HTTP server (MockWebServer on 127.0.0.1) serving the
// endpoints that NovaApiService declares, under /api/v1/. Users, servicios and tiendas come from a
// seed data file; tokens, registros and uploaded files live in memory, fresh at every start().
package com.drasatix.novaplusapp.stubs

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendStandIn(private val seed: File = File("stubs/seed.json")) {

    private class User(
        val id: Int, val name: String, val email: String, val password: String, val rol: String,
        val codigoCliente: String?, val servicios: List<Servicio>,
    )

    private class Servicio(
        val id: Int, val codigo: String, val nombre: String, val estado: String,
        val cliente: JsonElement, val proyecto: JsonElement, val tiendas: List<Tienda>,
    ) {
        var updatedAt: String = now()
    }

    /** id is the servicio-tienda assignment id; tiendaId the store's own id. */
    private class Tienda(
        val id: Int, val tiendaId: Int, val codigo: String, val nombre: String, val comuna: String?,
        val region: String?, var completada: Boolean, var registro: Registro?,
    )

    /** Photo and signature fields hold keys of [files]. */
    private class Registro(
        val id: Int, val nombre: String, val rut: String, val fecha: String, val observaciones: String?,
        val fotos: List<String>, val fachada: String, val acta: String, val firma: String,
    )

    private class StoredFile(val bytes: ByteArray, val contentType: String)
    private class Upload(val field: String, val fileName: String?, val bytes: ByteArray, val type: String?)

    private val lock = Any()
    private var server: MockWebServer? = null
    private var origin = ""
    private var users: List<User> = emptyList()
    private val tokens = HashMap<String, User>()
    private val files = HashMap<String, StoredFile>() // key "<registroId>/<name>", served at /files/<key>
    private var nextRegistroId = 1

    val baseUrl: String
        get() = checkNotNull(server) { "BackendStandIn not started" }.let { origin + "api/v1/" }

    fun start(): String = synchronized(lock) {
        check(server == null) { "BackendStandIn already started" }
        load()
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) {
                try {
                    handle(request)
                } catch (e: Exception) {
                    json(500, msg(e.message ?: "Error interno"))
                } finally {
                    request.body.clear()
                }
            }
        }
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        server = s
        origin = "http://127.0.0.1:${s.port}/" // the address itself, not the name it resolves to
        baseUrl
    }

    fun shutdown() {
        // Not under the lock: shutting down waits for requests still being dispatched.
        val s = synchronized(lock) { server.also { server = null } }
        s?.shutdown()
    }

    private fun load() {
        require(seed.isFile) { "Seed file not found: ${seed.absolutePath}" }
        tokens.clear()
        files.clear()
        val root = Json.parseToJsonElement(seed.readText()).jsonObject
        users = root["users"]?.jsonArray.orEmpty().map { it.jsonObject }.map { u ->
            User(u.num("id"), u.str("name")!!, u.str("email")!!, u.str("password")!!, u.str("rol") ?: "trabajador",
                u.str("codigo_cliente"), u["servicios"]?.jsonArray.orEmpty().map { it.jsonObject }.map { s ->
                    Servicio(s.num("id"), s.str("codigo_servicio")!!, s.str("nombre_servicio")!!, s.str("estado") ?: "activo",
                        s["cliente"] ?: JsonNull, s["proyecto"] ?: JsonNull,
                        s["tiendas"]?.jsonArray.orEmpty().map { it.jsonObject }.map { t ->
                            Tienda(t.num("id"), t.num("tienda_id"), t.str("codigo_tienda")!!, t.str("nombre_tienda")!!,
                                t.str("comuna"), t.str("region"), t.str("completada") == "true",
                                (t["registro"] as? JsonObject)?.let(::seedRegistro))
                        })
                })
        }
        nextRegistroId = 1 + (users.flatMap { it.servicios }.flatMap { it.tiendas }.mapNotNull { it.registro?.id }.maxOrNull() ?: 0)
    }

    /** A registro given in the seed; its file names are served as a generated placeholder image. */
    private fun seedRegistro(r: JsonObject): Registro {
        val id = r.num("id")
        fun file(name: String?): String = "$id/${name ?: "archivo.png"}".also { files[it] = StoredFile(placeholderPng, "image/png") }
        return Registro(id, r.str("nombre_recepciona").orEmpty(), r.str("rut_recepciona").orEmpty(),
            r.str("fecha_registro") ?: now(), r.str("observaciones"),
            r["fotos_respaldo"]?.jsonArray.orEmpty().map { file(it.jsonPrimitive.contentOrNull) },
            file(r.str("foto_fachada")), file(r.str("foto_acta")), file(r.str("firma_recepciona")))
    }

    private fun handle(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: return notFound()
        val seg = url.pathSegments.filter { it.isNotEmpty() }
        val method = req.method ?: "GET"
        if (method == "GET" && seg.size == 3 && seg[0] == "files") return serveFile("${seg[1]}/${seg[2]}")
        if (seg.size < 3 || seg[0] != "api" || seg[1] != "v1") return notFound()
        val p = seg.drop(2)
        if (method == "POST" && p == listOf("auth", "login")) return login(req)

        val auth = req.getHeader("Authorization").orEmpty()
        val token = if (auth.startsWith("Bearer ")) auth.substring(7).trim() else ""
        val user = tokens[token] ?: return json(401, msg("No autenticado"))
        when {
            method == "POST" && p == listOf("auth", "logout") -> {
                tokens.remove(token)
                return json(200, JsonObject(emptyMap()))
            }
            method == "GET" && p == listOf("auth", "profile") -> return json(200, userJson(user))
            method == "GET" && p == listOf("servicios") -> {
                val wanted = url.queryParameter("estado")?.takeIf { it.isNotBlank() }
                return page(user.servicios.filter { wanted == null || estadoOf(it) == wanted }.map(::servicioJson), url)
            }
        }
        if (p.size < 2 || p[0] != "servicios") return notFound()
        val s = user.servicios.find { it.codigo == p[1] } ?: return json(404, msg("Servicio no encontrado"))
        val rest = p.drop(2)
        return when {
            method == "GET" && rest.isEmpty() ->
                json(200, buildJsonObject { put("servicio", servicioJson(s)); put("progreso", progresoJson(s)) })
            method == "GET" && rest == listOf("progreso") -> json(200, progresoJson(s))
            method == "GET" && rest == listOf("tiendas") -> listTiendas(s, url)
            method == "POST" && rest == listOf("buscar-tienda") -> buscarTienda(s, req)
            method == "POST" && rest == listOf("registrar") -> registrar(s, req)
            method == "GET" && rest.size == 3 && rest[0] == "tiendas" && rest[2] == "registro" ->
                registroDetail(s, rest[1].toIntOrNull())
            else -> notFound()
        }
    }

    private fun login(req: RecordedRequest): MockResponse {
        val body = readJson(req) ?: return json(422, msg("Datos incompletos"))
        val email = body.str("email")?.trim().orEmpty()
        val password = body.str("password").orEmpty()
        val user = users.find { it.email.equals(email, ignoreCase = true) && it.password == password }
            ?: return json(401, msg("Credenciales invalidas"))
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return json(200, buildJsonObject { put("token", token); put("user", userJson(user)) })
    }

    private fun listTiendas(s: Servicio, url: HttpUrl): MockResponse {
        val estado = url.queryParameter("estado")?.trim()?.lowercase()
        val q = url.queryParameter("buscar")?.trim()?.lowercase().orEmpty()
        val list = s.tiendas.filter { t ->
            val byEstado = when (estado) {
                "completada" -> t.completada
                "pendiente" -> !t.completada
                else -> true
            }
            byEstado && (q.isEmpty() || q in t.codigo.lowercase() || q in t.nombre.lowercase())
        }
        return page(list.map { t ->
            buildJsonObject {
                put("id", t.id); put("tienda_id", t.tiendaId); put("completada", t.completada); put("tienda", tiendaInfo(t))
            }
        }, url)
    }

    private fun buscarTienda(s: Servicio, req: RecordedRequest): MockResponse {
        val codigo = readJson(req)?.str("codigo_tienda")?.trim() ?: return json(422, msg("Datos incompletos"))
        val t = s.tiendas.find { it.codigo.equals(codigo, ignoreCase = true) }
            ?: return json(404, msg("Tienda no encontrada en este servicio"))
        if (t.completada) return json(400, msg("Esta tienda ya fue completada"))
        return json(200, JsonObject(tiendaInfo(t) + ("id" to JsonPrimitive(t.tiendaId))))
    }

    private fun registrar(s: Servicio, req: RecordedRequest): MockResponse {
        val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()
            ?.takeIf { it.type == "multipart" }?.parameter("boundary")
            ?: return json(422, msg("Datos incompletos"))
        val parts = ArrayList<Upload>()
        MultipartReader(req.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = NAME.find(disposition)?.groupValues?.get(1) ?: continue
                parts += Upload(name, FILENAME.find(disposition)?.groupValues?.get(1),
                    part.body.readByteArray(), part.headers["Content-Type"])
            }
        }
        fun text(field: String) = parts.firstOrNull { it.field == field }?.bytes?.toString(Charsets.UTF_8)?.trim()?.takeIf { it.isNotEmpty() }
        fun uploads(field: String) = parts.filter { it.field == field && it.bytes.isNotEmpty() }

        val tiendaId = text("tienda_id")?.toIntOrNull()
        val nombre = text("nombre_recepciona")
        val rut = text("rut_recepciona")
        val fotos = uploads("fotos_respaldo[]")
        val fachada = uploads("foto_fachada").firstOrNull()
        val acta = uploads("foto_acta").firstOrNull()
        val firma = uploads("firma_recepciona").firstOrNull()
        if (listOf(tiendaId, nombre, rut, fotos.firstOrNull(), fachada, acta, firma).any { it == null }) {
            return json(422, msg("Datos incompletos"))
        }

        val t = s.tiendas.find { it.tiendaId == tiendaId } ?: return json(404, msg("Tienda no encontrada en este servicio"))
        if (t.completada) return json(400, msg("Esta tienda ya fue completada"))
        val id = nextRegistroId++
        fun keep(u: Upload, base: String): String {
            val ext = u.fileName?.substringAfterLast('.', "")?.lowercase()?.filter { it.isLetterOrDigit() }
                ?.takeIf { it.isNotEmpty() } ?: "jpg"
            return "$id/$base.$ext".also { files[it] = StoredFile(u.bytes, contentTypeFor(ext, u.type)) }
        }
        t.registro = Registro(id, nombre!!, rut!!, now(), text("observaciones"),
            fotos.mapIndexed { i, u -> keep(u, "respaldo_${i + 1}") },
            keep(fachada!!, "fachada"), keep(acta!!, "acta"), keep(firma!!, "firma"))
        t.completada = true
        s.updatedAt = now()
        return json(200, buildJsonObject {
            put("success", true); put("message", "Registro guardado"); put("registro_id", id); put("progreso", progresoJson(s))
        })
    }

    private fun registroDetail(s: Servicio, servicioTiendaId: Int?): MockResponse {
        val t = s.tiendas.find { it.id == servicioTiendaId }
            ?: return json(404, msg("Tienda no encontrada en este servicio"))
        val r = t.registro
        return json(200, buildJsonObject {
            put("tiene_registro", r != null)
            if (r != null) putJsonObject("registro") {
                put("id", r.id); put("nombre_recepciona", r.nombre); put("rut_recepciona", r.rut)
                put("fecha_registro", r.fecha); put("observaciones", r.observaciones)
                putJsonArray("fotos_respaldo") { r.fotos.forEach { add(origin + "files/" + it) } }
                put("foto_fachada", origin + "files/" + r.fachada)
                put("foto_acta", origin + "files/" + r.acta)
                put("firma_recepciona", origin + "files/" + r.firma)
            }
            put("tienda", tiendaInfo(t))
        })
    }

    private fun serveFile(key: String): MockResponse {
        val f = files[key] ?: return notFound()
        return MockResponse().setResponseCode(200).setHeader("Content-Type", f.contentType).setBody(Buffer().write(f.bytes))
    }

    private fun estadoOf(s: Servicio) = if (s.tiendas.isNotEmpty() && s.tiendas.all { it.completada }) "completado" else s.estado

    private fun porcentaje(s: Servicio) =
        if (s.tiendas.isEmpty()) 0.0 else Math.round(s.tiendas.count { it.completada } * 1000.0 / s.tiendas.size) / 10.0

    private fun progresoJson(s: Servicio) = buildJsonObject {
        put("codigo_servicio", s.codigo); put("total_tiendas", s.tiendas.size)
        put("completadas", s.tiendas.count { it.completada }); put("porcentaje", porcentaje(s))
        put("estado", estadoOf(s)); put("updated_at", s.updatedAt)
    }

    private fun servicioJson(s: Servicio) = buildJsonObject {
        val done = s.tiendas.count { it.completada }
        put("id", s.id); put("codigo_servicio", s.codigo); put("nombre_servicio", s.nombre)
        put("total_tiendas", s.tiendas.size); put("tiendas_completadas", done); put("completadas_count", done)
        put("porcentaje_avance", porcentaje(s)); put("estado", estadoOf(s)); put("updated_at", s.updatedAt)
        put("cliente", s.cliente); put("proyecto", s.proyecto)
    }

    private fun tiendaInfo(t: Tienda) = buildJsonObject {
        put("codigo_tienda", t.codigo); put("nombre_tienda", t.nombre); put("comuna", t.comuna); put("region", t.region)
    }

    private fun userJson(u: User) = buildJsonObject {
        put("id", u.id); put("name", u.name); put("email", u.email); put("rol", u.rol); put("codigo_cliente", u.codigoCliente)
    }

    private fun page(items: List<JsonElement>, url: HttpUrl): MockResponse {
        val perPage = url.queryParameter("per_page")?.toIntOrNull()?.takeIf { it > 0 } ?: 15
        return json(200, buildJsonObject {
            put("data", JsonArray(items.take(perPage)))
        })
    }

    private fun readJson(req: RecordedRequest): JsonObject? =
        runCatching { Json.parseToJsonElement(req.body.readUtf8()).jsonObject }.getOrNull()

    private fun msg(message: String) = buildJsonObject { put("message", message) }
    private fun notFound() = json(404, msg("No encontrado"))
    private fun json(code: Int, body: JsonElement) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}

private val NAME = Regex("(?:^|;)\\s*name=\"([^\"]*)\"")
private val FILENAME = Regex("filename=\"([^\"]*)\"")
private val FECHA: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun now(): String = LocalDateTime.now().format(FECHA)

private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
private fun JsonObject.num(key: String): Int = getValue(key).jsonPrimitive.int

private fun contentTypeFor(ext: String, declared: String?) = when (ext) {
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "webp" -> "image/webp"
    else -> declared?.takeIf { '*' !in it } ?: "application/octet-stream"
}

/** A small grey PNG standing in for the seed registros' photos and signature. */
private val placeholderPng: ByteArray by lazy {
    val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, 0x90A4AE)
    ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
