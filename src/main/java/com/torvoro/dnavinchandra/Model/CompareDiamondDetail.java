/*
 * Holds one stone's details as read-only text: the constructor takes every value by position and
 * stores it in a final field, and each field has a public getter that returns it unchanged. There
 * are no setters and every field is a String, so an instance cannot change after construction.
 * Numeric-looking values such as carat, rapPrice, discount or ratio stay as text until a caller
 * parses them.
 */
package com.torvoro.dnavinchandra.Model;

/**
 * Fields are package-private as well as having getters, so code in the same Model package can read
 * them directly. Nothing here checks for null, so a null argument is kept and later returned as
 * null.
 */
public class CompareDiamondDetail {
    final String srNO;
    final String stoneId;
    final String shape;
    final String color;
    final String clarity;
    final String carat;
    final String cut;
    final String polish;
    final String symmetry;
    /**
     * flourance keeps this spelling, and so does its getter getFlourance, so callers must use that
     * exact name.
     */
    final String flourance;
    final String location;
    final String certificate;
    final String lab;
    final String certificateNo;
    final String inscriptionNo;
    /**
     * pricingDetails, rapPrice, discount, priceCarat and amount are separate strings; none is
     * computed from another here, so a caller that changes one must supply matching values for the
     * rest.
     */
    final String pricingDetails;
    final String rapPrice;
    final String discount;
    final String priceCarat;
    final String amount;
    /**
     * A plain value and a Per value are kept separately for depth and for table; they are
     * independent strings, and nothing here checks that one agrees with the other.
     */
    final String depth;
    /**
     * with and legth keep these spellings, matched by getWith and getLegth, so callers must use
     * those names as they stand.
     */
    final String with;
    final String legth;
    final String depthPer;
    final String table;
    final String tablePer;
    final String crownAngle;
    final String pavilionAngle;
    final String girdlePer;
    final String crownHeight;
    final String pavilionDepth;
    final String starLength;
    final String lowerHalf;
    final String girdle;
    final String culetSize;
    final String keyTOSymbol;
    final String reportComments;
    /**
     * shapeDiscription and colorDiscription keep this spelling in their getters too.
     */
    final String shapeDiscription;
    final String colorDiscription;
    final String clarityStatus;
    final String polishFeatures;
    final String symmetryFeatures;
    final String flourColor;
    final String handA;
    final String shade;
    final String girdleMax;
    final String girdleMin;
    final String girdleCondition;
    final String natts;
    final String paintComments;
    final String painting;
    final String proportion;
    final String ratio;
    final String remarks;

    /**
     * Arguments map to fields only by position, in the same order as the field declarations above.
     * Since all 54 parameters are String, two values passed in swapped order still compile and are
     * silently stored under each other's names, so a caller must follow this order exactly.
     */
    public CompareDiamondDetail(String srNO, String stoneId, String shape, String color, String clarity, String carat, String cut, String polish, String symmetry, String flourance, String location, String certificate, String lab, String certificateNo, String inscriptionNo, String pricingDetails, String rapPrice, String discount, String priceCarat, String amount, String depth, String with, String legth, String depthPer, String table, String tablePer, String crownAngle, String pavilionAngle, String girdlePer, String crownHeight, String pavilionDepth, String starLength, String lowerHalf, String girdle, String culetSize, String keyTOSymbol, String reportComments, String shapeDiscription, String colorDiscription, String clarityStatus, String polishFeatures, String symmetryFeatures, String flourColor, String handA, String shade, String girdleMax, String girdleMin, String girdleCondition, String natts, String paintComments, String painting, String proportion, String ratio, String remarks) {
        // Each assignment stores the given reference directly; Strings are immutable, so later
        // changes to the caller's variables cannot alter what this instance holds.
        this.srNO = srNO;
        this.stoneId = stoneId;
        this.shape = shape;
        this.color = color;
        this.clarity = clarity;
        this.carat = carat;
        this.cut = cut;
        this.polish = polish;
        this.symmetry = symmetry;
        this.flourance = flourance;
        this.location = location;
        this.certificate = certificate;
        this.lab = lab;
        this.certificateNo = certificateNo;
        this.inscriptionNo = inscriptionNo;
        this.pricingDetails = pricingDetails;
        this.rapPrice = rapPrice;
        this.discount = discount;
        this.priceCarat = priceCarat;
        this.amount = amount;
        this.depth = depth;
        this.with = with;
        this.legth = legth;
        this.depthPer = depthPer;
        this.table = table;
        this.tablePer = tablePer;
        this.crownAngle = crownAngle;
        this.pavilionAngle = pavilionAngle;
        this.girdlePer = girdlePer;
        this.crownHeight = crownHeight;
        this.pavilionDepth = pavilionDepth;
        this.starLength = starLength;
        this.lowerHalf = lowerHalf;
        this.girdle = girdle;
        this.culetSize = culetSize;
        this.keyTOSymbol = keyTOSymbol;
        this.reportComments = reportComments;
        this.shapeDiscription = shapeDiscription;
        this.colorDiscription = colorDiscription;
        this.clarityStatus = clarityStatus;
        this.polishFeatures = polishFeatures;
        this.symmetryFeatures = symmetryFeatures;
        this.flourColor = flourColor;
        this.handA = handA;
        this.shade = shade;
        this.girdleMax = girdleMax;
        this.girdleMin = girdleMin;
        this.girdleCondition = girdleCondition;
        this.natts = natts;
        this.paintComments = paintComments;
        this.painting = painting;
        this.proportion = proportion;
        this.ratio = ratio;
        this.remarks = remarks;
    }

    /**
     * Every getter returns its field as stored, with no formatting, trimming or defaulting, so an
     * empty or null value reaches the caller as it was passed in.
     */
    public String getSrNO() {
        return srNO;
    }

    public String getStoneId() {
        return stoneId;
    }

    public String getShape() {
        return shape;
    }

    public String getColor() {
        return color;
    }

    public String getClarity() {
        return clarity;
    }

    public String getCarat() {
        return carat;
    }

    public String getCut() {
        return cut;
    }

    public String getPolish() {
        return polish;
    }

    public String getSymmetry() {
        return symmetry;
    }

    public String getFlourance() {
        return flourance;
    }

    public String getLocation() {
        return location;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getLab() {
        return lab;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getInscriptionNo() {
        return inscriptionNo;
    }

    public String getPricingDetails() {
        return pricingDetails;
    }

    public String getRapPrice() {
        return rapPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPriceCarat() {
        return priceCarat;
    }

    public String getAmount() {
        return amount;
    }

    public String getDepth() {
        return depth;
    }

    public String getWith() {
        return with;
    }

    public String getLegth() {
        return legth;
    }

    public String getDepthPer() {
        return depthPer;
    }

    public String getTable() {
        return table;
    }

    public String getTablePer() {
        return tablePer;
    }

    public String getCrownAngle() {
        return crownAngle;
    }

    public String getPavilionAngle() {
        return pavilionAngle;
    }

    public String getGirdlePer() {
        return girdlePer;
    }

    public String getCrownHeight() {
        return crownHeight;
    }

    public String getPavilionDepth() {
        return pavilionDepth;
    }

    public String getStarLength() {
        return starLength;
    }

    public String getLowerHalf() {
        return lowerHalf;
    }

    public String getGirdle() {
        return girdle;
    }

    public String getCuletSize() {
        return culetSize;
    }

    public String getKeyTOSymbol() {
        return keyTOSymbol;
    }

    public String getReportComments() {
        return reportComments;
    }

    public String getShapeDiscription() {
        return shapeDiscription;
    }

    public String getColorDiscription() {
        return colorDiscription;
    }

    public String getClarityStatus() {
        return clarityStatus;
    }

    public String getPolishFeatures() {
        return polishFeatures;
    }

    public String getSymmetryFeatures() {
        return symmetryFeatures;
    }

    public String getFlourColor() {
        return flourColor;
    }

    public String getHandA() {
        return handA;
    }

    public String getShade() {
        return shade;
    }

    public String getGirdleMax() {
        return girdleMax;
    }

    public String getGirdleMin() {
        return girdleMin;
    }

    public String getGirdleCondition() {
        return girdleCondition;
    }

    public String getNatts() {
        return natts;
    }

    public String getPaintComments() {
        return paintComments;
    }

    public String getPainting() {
        return painting;
    }

    public String getProportion() {
        return proportion;
    }

    public String getRatio() {
        return ratio;
    }

    public String getRemarks() {
        return remarks;
    }
}
