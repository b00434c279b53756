/*
 * Holds two fixed JSON documents, as public static strings, that describe the header bar of a
 * tablet page: a top link, two horizontal rules, a close button, and groups of buttons on the left
 * and right. Nothing here parses or checks the text, so whatever reads these strings gets the
 * whole JSON and picks out the keys it needs. The two documents share their first four blocks word
 * for word. They differ in how the button groups are laid out, so a reader written for one shape
 * will not find its keys in the other.
 */
package com.brasavia.android.ModuleClasses.Object;

/**
 * Only static string fields live here, so callers read them through the class name without
 * creating an object. Every value in both documents, including counts, sizes and flags, is a
 * quoted string, so a reader gets text such as "30" or "1" and must convert it itself. Padding
 * takes two forms: four comma-separated numbers such as "0,0,0,0" for buttons and the header link,
 * and a single "0" for the two rules.
 */
public class JsonButtonReturnTemp {
    
    /**
     * Page-info variant: the left side is a text block, leftSectionPageInfo, with an enabled flag
     * of "1", a font given as "serif,italic", empty topLine and bottomLine, and centre alignment.
     * The right side keys its buttons by name, button1 to button6, inside a buttons object rather
     * than an array. numberOfButtons is "6" and exactly six entries follow, so adding or removing
     * one without changing that count leaves them out of step. Buttons four to six all carry the
     * text "Search", so only their key tells them apart. Every piece is a literal, so the compiler
     * joins them into one string.
     */
    public static String jsonTabletLeftPageSection =
            "{" +
            "    \"headerButtonTablet\": {" +
            "        \"headerTop\": {" +
            "            \"url\": \"url goes here\"," +
            "            \"function\": \"openIndex\"," +
            "            \"padding\": \"0,0,0,0\"," +
            "            \"alignment\": \"right\"" +
            "        }," +
            "        \"hrTop\": {" +
            "            \"color\": \"#000000\"," +
            "            \"height\": \"5\"," +
            "            \"padding\": \"0\"" +
            "        }," +
            "        \"hrBottom\": {" +
            "            \"color\": \"#000000\"," +
            "            \"height\": \"5\"," +
            "            \"padding\": \"0\"" +
            "        }," +
            "        \"closeButton\": {" +
            "            \"text\": \"Close\"," +
            "            \"iconUrl\": \"http://media.example/test/icons/iosShareMode.png\"," +
            "            \"function\": \"option\"," +
            "            \"padding\": \"0,0,0,0\"," +
            "            \"width\": \"30\"," +
            "            \"height\": \"30\"," +
            "            \"alignment\": \"right\"" +
            "        }," +
            "        \"leftSectionPageInfo\": {" +
            "            \"enabled\": \"1\"," +
            "            \"topLine\": \"\"," +
            "            \"bottomLine\": \"\"," +
            "            \"color\": \"#000000\"," +
            "            \"hoverText\": \"Example hover text\"," +
            "            \"deviceEnabled\": \"all\"," +
            "            \"size\": \"20\"," +
            "            \"font\": \"serif,italic\"," +
            "            \"direction\": \"leftToRight\"," +
            "            \"padding\": \"0,0,0,0\"," +
            "            \"alignment\": \"center\"" +
            "        }," +
            "        \"rightSection\": {" +
            "            \"numberOfButtons\": \"6\"," +
            "            \"buttons\": {" +
            "                \"button1\": {" +
            "                    \"text\": \"Browse\"," +
            "                    \"iconUrl\": \"http://media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"location\": \"0\"," +
            "                    \"width\": \"30\"," +
            "                    \"height\": \"30\"," +
            "                    \"function\": \"browse\"" +
            "                }," +
            "                \"button2\": {" +
            "                    \"text\": \"Thumbnail\"," +
            "                    \"width\": \"30\"," +
            "                    \"height\": \"30\"," +
            "                    \"iconUrl\": \"http://media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"location\": \"0\"," +
            "                    \"function\": \"browse\"" +
            "                }," +
            "                \"button3\": {" +
            "                    \"text\": \"Index\"," +
            "                    \"iconUrl\": \"http://media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"location\": \"0\"," +
            "                    \"width\": \"30\"," +
            "                    \"height\": \"30\"," +
            "                    \"function\": \"browse\"" +
            "                }," +
            "                \"button4\": {" +
            "                    \"text\": \"Search\"," +
            "                    \"iconUrl\": \"http://media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"location\": \"0\"," +
            "                    \"width\": \"30\"," +
            "                    \"height\": \"30\"," +
            "                    \"function\": \"browse\"" +
            "                }," +
            "                \"button5\": {" +
            "                    \"text\": \"Search\"," +
            "                    \"iconUrl\": \"http://media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"location\": \"0\"," +
            "                    \"width\": \"30\"," +
            "                    \"height\": \"30\"," +
            "                    \"function\": \"browse\"" +
            "                }," +
            "                \"button6\": {" +
            "                    \"text\": \"Search\"," +
            "                    \"iconUrl\": \"http://media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"location\": \"0\"," +
            "                    \"width\": \"30\"," +
            "                    \"height\": \"30\"," +
            "                    \"function\": \"browse\"" +
            "                }" +
            "            }" +
            "        }" +
            "    }" +
            "}";
    
    /**
     * Button variant: the left side becomes leftSectionButton, with an array leftButtons of four
     * share buttons. The right side holds an array rightButtons of six buttons, each with
     * iconUrlOn, iconUrlOff and iconUrlSpecial in place of a single iconUrl. Both numberOfButtons
     * values, "4" and "6", match their array lengths, so an added entry needs its count raised
     * too. These entries have no key or location field, so array order is their only ordering.
     * Buttons here are 35 by 35, where the page-info variant uses 30 by 30. Function values such
     * as shareEmail or closeArticle are plain strings that nothing in this class binds to code.
     */
    public static String jsonTabletLeftButton =
            "{" +
            "    \"headerButtonTablet\": {" +
            "        \"headerTop\": {" +
            "            \"url\": \"url goes here\"," +
            "            \"function\": \"openIndex\"," +
            "            \"padding\": \"0,0,0,0\"," +
            "            \"alignment\": \"right\"" +
            "        }," +
            "        \"hrTop\": {" +
            "            \"color\": \"#000000\"," +
            "            \"height\": \"5\"," +
            "            \"padding\": \"0\"" +
            "        }," +
            "        \"hrBottom\": {" +
            "            \"color\": \"#000000\"," +
            "            \"height\": \"5\"," +
            "            \"padding\": \"0\"" +
            "        }," +
            "        \"closeButton\": {" +
            "            \"text\": \"Close\"," +
            "            \"iconUrl\": \"http://media.example/test/icons/iosShareMode.png\"," +
            "            \"function\": \"option\"," +
            "            \"padding\": \"0,0,0,0\"," +
            "            \"width\": \"30\"," +
            "            \"height\": \"30\"," +
            "            \"alignment\": \"right\"" +
            "        }," +
            "        \"leftSectionButton\": {" +
            "            \"numberOfButtons\": \"4\"," +
            "            \"leftButtons\": [" +
            "                {" +
            "                    \"text\": \"Email\"," +
            "                    \"iconUrl\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"shareEmail\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"Facebook\"," +
            "                    \"iconUrl\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"shareFacebook\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"Reddit\"," +
            "                    \"iconUrl\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"shareReddit\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"Twitter\"," +
            "                    \"iconUrl\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"shareTwitter\"" +
            "            }" +
            "            ]" +
            "        }," +
            "        \"rightSection\": {" +
            "            \"numberOfButtons\": \"6\"," +
            "            \"rightButtons\": [" +
            "                {" +
            "                    \"text\": \"TextToSpeech\"," +
            "                    \"iconUrlOn\": \"media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"iconUrlOff\": \"\"," +
            "                    \"iconUrlSpecial\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"toggleTextToSpeech\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"FontDecrease\"," +
            "                    \"iconUrlOn\": \"media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"iconUrlOff\": \"\"," +
            "                    \"iconUrlSpecial\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"fontDecrease\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"FontIncrease\"," +
            "                    \"iconUrlOn\": \"media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"iconUrlOff\": \"\"," +
            "                    \"iconUrlSpecial\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"fontIncrease\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"Share\"," +
            "                    \"iconUrlOn\": \"media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"iconUrlOff\": \"\"," +
            "                    \"iconUrlSpecial\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"share\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"Graphic\"," +
            "                    \"iconUrlOn\": \"media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"iconUrlOff\": \"\"," +
            "                    \"iconUrlSpecial\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"toggleGraphic\"" +
            "                }," +
            "                {" +
            "                    \"text\": \"Close\"," +
            "                    \"iconUrlOn\": \"media.example/test/icons/text-to-speech_off.png\"," +
            "                    \"iconUrlOff\": \"\"," +
            "                    \"iconUrlSpecial\": \"\"," +
            "                    \"width\": \"35\"," +
            "                    \"height\": \"35\"," +
            "                    \"padding\": \"0,0,0,0\"," +
            "                    \"function\": \"closeArticle\"" +
            "            }" +
            "            ]" +
            "        }" +
            "    }" +
            "}";
}
