// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

/**
 * The text lines of a label, top to bottom.
 */
public class LabelTextBuilder
{
    private String[] _texts = new String[0];

    public LabelTextBuilder setTexts(String... texts)
    {
        _texts = texts;
        return this;
    }

    public String[] getTexts() { return _texts; }
}
