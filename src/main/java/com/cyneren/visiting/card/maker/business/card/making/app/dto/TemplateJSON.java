package com.cyneren.visiting.card.maker.business.card.making.app.dto;

import java.util.List;

/**
 * The parsed form of an assets/templateJSON/t<N>.json file.
 */
public class TemplateJSON {

    List<ViewInCard> viewsInCard;

    public List<ViewInCard> getViewsInCard() {
        return viewsInCard;
    }
}
