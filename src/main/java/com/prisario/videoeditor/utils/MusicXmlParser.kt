package com.prisario.videoeditor.utils

import android.util.Xml
import com.prisario.videoeditor.entity.MusicEntity
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/**
 * Reads the music library XML (music_common3.xml) into the tracks by category, in file order.
 *
 * The file holds one element per category under the root, each with its tracks as child elements:
 *
 *     <musics>
 *         <type name="general">
 *             <music id="1" name="Happy-19" path="/music/general/Happy-19.mp3"
 *                 size="1287689" duration="160000" copyright="..."/>
 *         </type>
 *     </musics>
 *
 * A category is named by its "name" (or "type") attribute, else by its tag. A track's path is its
 * name on the server; it is downloaded to the same path under [PathUtil.musicOnlineDir] without
 * the file extension (as the built-in tracks are). type is the category's index in the file.
 */
object MusicXmlParser {

    fun parse(inputStream: InputStream?): LinkedHashMap<String, List<MusicEntity>> {
        val groups = LinkedHashMap<String, MutableList<MusicEntity>>()
        if (inputStream == null) return LinkedHashMap()
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(inputStream, "UTF-8")
        var typeName: String? = null
        var list: MutableList<MusicEntity>? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when (parser.depth) {
                    // depth 1 is the root element
                    2 -> {
                        typeName = attribute(parser, "name") ?: attribute(parser, "type") ?: parser.name
                        list = groups.getOrPut(typeName) { ArrayList() }
                    }
                    3 -> list?.add(readMusic(parser, typeName!!, groups.keys.indexOf(typeName)))
                }
                XmlPullParser.END_TAG -> if (parser.depth == 2) {
                    typeName = null
                    list = null
                }
            }
            event = parser.next()
        }
        return LinkedHashMap<String, List<MusicEntity>>(groups)
    }

    private fun readMusic(parser: XmlPullParser, typeName: String, type: Int): MusicEntity {
        val music = MusicEntity()
        music.id = attribute(parser, "id")?.toLongOrNull() ?: 0L
        music.name = attribute(parser, "name")
        music.path = attribute(parser, "path")
        music.size = attribute(parser, "size")?.toLongOrNull() ?: 0L
        music.duration = attribute(parser, "duration")?.toLongOrNull() ?: 0L
        music.copyRight = attribute(parser, "copyright")
        music.typeName = typeName
        music.type = type
        music.path?.let { path ->
            val local = PathUtil.musicOnlineDir + "/" + path.trimStart('/')
            val dot = local.lastIndexOf('.')
            music.localPath = if (dot > local.lastIndexOf('/')) local.substring(0, dot) else local
        }
        return music
    }

    /** The attribute's value, its name matched regardless of case; null when absent or empty. */
    private fun attribute(parser: XmlPullParser, name: String): String? {
        for (i in 0 until parser.attributeCount) {
            if (parser.getAttributeName(i).equals(name, ignoreCase = true)) {
                return parser.getAttributeValue(i).takeIf { it.isNotEmpty() }
            }
        }
        return null
    }
}
