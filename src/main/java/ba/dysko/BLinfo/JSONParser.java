package ba.dysko.BLinfo;

/**
 * JSON parser that the list screens create; the JSON files are read with Utils and parsed with
 * org.json, so it has no members.
 */
public class JSONParser {

}
