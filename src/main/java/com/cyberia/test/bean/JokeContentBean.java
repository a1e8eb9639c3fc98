/*
 * Joke item whose collected flag starts false and whose inherited item type starts as ad.
 */
package com.cyberia.test.bean;

import com.cyberia.test.bean.ad.InforTypeData;


public class JokeContentBean extends InforTypeData {
    public  String id;
    public String content;
    public boolean isCollected=false;

}
