package xml;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

/** The camera's XML as the Mstar and Hi protocols read it: repeated and listed paths become arrays. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
    @Test
    public void listsRepeatedAndForcedElementsAndKeepsTextAsValues() throws Exception {
        JsonParser.Builder builder = new JsonParser.Builder(
                "<camera><menu><id>A</id><item><id>1</id></item><item><id>2</id></item></menu></camera>");
        builder.listPaths.add("/camera");
        JSONObject menu = new JsonParser(builder).json.getJSONArray("camera").getJSONObject(0).getJSONObject("menu");
        assertEquals("A", menu.getString("id"));
        assertEquals("2", menu.getJSONArray("item").getJSONObject(1).getString("id"));
        JSONObject one = new JsonParser(new JsonParser.ParserConfig("<Normal><amount>1</amount><file><name>x</name></file></Normal>"))
                .jsonObject.getJSONObject("Normal");
        assertEquals("x", one.getJSONObject("file").getString("name"));
    }

    @Test(expected = XmlPullParserException.class)
    public void aReplyThatIsNotXmlThrows() throws Exception {
        new JsonParser(new JsonParser.ParserConfig("0OK"));
    }
}
