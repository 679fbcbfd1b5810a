package com.example.admin.whatsappannouncer;

/**
 * One entry of the more-apps list: the logo path, relative to CC.BASE_URL, and the link it opens.
 */
public class MoreAppData {

    /**
     * Both stay null until their setters are called.
     */
    private String logo;
    private String link;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
