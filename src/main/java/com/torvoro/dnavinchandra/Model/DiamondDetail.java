/*
 * Holds a stone record as 49 read-only String fields. Each field is set once by the positional
 * constructor and exposed by a matching getter that returns it unchanged. Values named as prices,
 * percentages or flags, such as InCart and CanBargain, are all text, so any comparison or
 * arithmetic needs parsing by the caller.
 */
package com.torvoro.dnavinchandra.Model;

/**
 * Fields are package-private, so code in the same Model package can read them directly as well as
 * through the getters; null values are accepted and kept.
 */
public class DiamondDetail {
    final String ID;
    final String stoneid;
    final String color;
    final String clarity;
    final String size;
    final String fluorescence;
    final String cut;
    final String polish;
    final String symmetry;
    final String shape;
    final String lab;
    final String rapnetcaratprice;
    /**
     * The O_ and C_ groups each hold a discount, price and amount as separate strings, and
     * CustomDisc sits between them. Nothing here links these values or derives one from another.
     */
    final String O_rapnetdiscount;
    final String O_rapnetprice;
    final String O_rapnetamount;
    final String CustomDisc;
    final String C_rapnetdiscount;
    final String C_rapnetprice;
    final String C_rapnetamount;
    final String availablestatus;
    /**
     * status and availablestatus are independent strings; the constructor stores each as given
     * without checking them against each other.
     */
    final String  status;
    final String country;
    final String measurements;
    final String brown;
    final String milky;
    final String remark;
    final String tablepercent;
    final String depthpercent;
    final String CertificateNo;
    final String HA;
    final String BlackInclusion;
    final String OtherInclusion;
    final String OpenInclusion;
    final String Natural;
    final String ExFac;
    final String Luster;
    final String CrownAngle;
    final String GirdlePercent;
    final String EyeClean;
    final String PavilionAngle;
    final String CrownHeight;
    final String CuletSize;
    final String GirdleThick;
    final String PavilionDepth;
    /**
     * Incription keeps this spelling, and so does getIncription, so callers must use that exact
     * name.
     */
    final String Incription;
    final String InCart;
    final String uploaddate;
    final String CanBargain;
    final String KeyToSymbols;

    /**
     * Getters return fields exactly as stored, with no formatting or defaulting.
     */
    public String getID() {
        return ID;
    }

    public String getStoneid() {
        return stoneid;
    }

    public String getColor() {
        return color;
    }

    public String getClarity() {
        return clarity;
    }

    public String getSize() {
        return size;
    }

    public String getFluorescence() {
        return fluorescence;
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

    public String getShape() {
        return shape;
    }

    public String getLab() {
        return lab;
    }

    public String getRapnetcaratprice() {
        return rapnetcaratprice;
    }

    public String getO_rapnetdiscount() {
        return O_rapnetdiscount;
    }

    public String getO_rapnetprice() {
        return O_rapnetprice;
    }

    public String getO_rapnetamount() {
        return O_rapnetamount;
    }

    public String getCustomDisc() {
        return CustomDisc;
    }

    public String getC_rapnetdiscount() {
        return C_rapnetdiscount;
    }

    public String getC_rapnetprice() {
        return C_rapnetprice;
    }

    public String getC_rapnetamount() {
        return C_rapnetamount;
    }

    public String getAvailablestatus() {
        return availablestatus;
    }

    public String getStatus() {
        return status;
    }

    public String getCountry() {
        return country;
    }

    public String getMeasurements() {
        return measurements;
    }

    public String getBrown() {
        return brown;
    }

    public String getMilky() {
        return milky;
    }

    public String getRemark() {
        return remark;
    }

    public String getTablepercent() {
        return tablepercent;
    }

    public String getDepthpercent() {
        return depthpercent;
    }

    public String getCertificateNo() {
        return CertificateNo;
    }

    public String getHA() {
        return HA;
    }

    public String getBlackInclusion() {
        return BlackInclusion;
    }

    public String getOtherInclusion() {
        return OtherInclusion;
    }

    public String getOpenInclusion() {
        return OpenInclusion;
    }

    public String getNatural() {
        return Natural;
    }

    public String getExFac() {
        return ExFac;
    }

    public String getLuster() {
        return Luster;
    }

    public String getCrownAngle() {
        return CrownAngle;
    }

    public String getGirdlePercent() {
        return GirdlePercent;
    }

    public String getEyeClean() {
        return EyeClean;
    }

    public String getPavilionAngle() {
        return PavilionAngle;
    }

    public String getCrownHeight() {
        return CrownHeight;
    }

    public String getCuletSize() {
        return CuletSize;
    }

    public String getGirdleThick() {
        return GirdleThick;
    }

    public String getPavilionDepth() {
        return PavilionDepth;
    }

    public String getIncription() {
        return Incription;
    }

    public String getInCart() {
        return InCart;
    }

    public String getUploaddate() {
        return uploaddate;
    }

    public String getCanBargain() {
        return CanBargain;
    }

    public String getKeyToSymbols() {
        return KeyToSymbols;
    }

    /**
     * Arguments bind by position, in the order of the field declarations. All 49 are String, so a
     * swapped pair compiles and is silently stored under the wrong names.
     */
    public DiamondDetail(String ID, String stoneid, String color, String clarity, String size, String fluorescence, String cut, String polish, String symmetry, String shape, String lab, String rapnetcaratprice, String o_rapnetdiscount, String o_rapnetprice, String o_rapnetamount, String customDisc, String c_rapnetdiscount, String c_rapnetprice, String c_rapnetamount, String availablestatus, String status, String country, String measurements, String brown, String milky, String remark, String tablepercent, String depthpercent, String certificateNo, String HA, String blackInclusion, String otherInclusion, String openInclusion, String natural, String exFac, String luster, String crownAngle, String girdlePercent, String eyeClean, String pavilionAngle, String crownHeight, String culetSize, String girdleThick, String pavilionDepth, String incription, String inCart, String uploaddate, String canBargain, String keyToSymbols) {
        this.ID = ID;
        this.stoneid = stoneid;
        this.color = color;
        this.clarity = clarity;
        this.size = size;
        this.fluorescence = fluorescence;
        this.cut = cut;
        this.polish = polish;
        this.symmetry = symmetry;
        this.shape = shape;
        this.lab = lab;
        this.rapnetcaratprice = rapnetcaratprice;
        // No this. is needed here because the parameter o_rapnetdiscount differs in case from the
        // field O_rapnetdiscount, so the left-hand name resolves to the field. The same holds for
        // every unqualified assignment below.
        O_rapnetdiscount = o_rapnetdiscount;
        O_rapnetprice = o_rapnetprice;
        O_rapnetamount = o_rapnetamount;
        CustomDisc = customDisc;
        C_rapnetdiscount = c_rapnetdiscount;
        C_rapnetprice = c_rapnetprice;
        C_rapnetamount = c_rapnetamount;
        this.availablestatus = availablestatus;
        this.status = status;
        this.country = country;
        this.measurements = measurements;
        this.brown = brown;
        this.milky = milky;
        this.remark = remark;
        this.tablepercent = tablepercent;
        this.depthpercent = depthpercent;
        CertificateNo = certificateNo;
        // The HA parameter has exactly the field's name, so this. is required; without it the
        // parameter would be assigned to itself, and the final field would be left unassigned,
        // which the compiler rejects. The same applies to uploaddate.
        this.HA = HA;
        BlackInclusion = blackInclusion;
        OtherInclusion = otherInclusion;
        OpenInclusion = openInclusion;
        Natural = natural;
        ExFac = exFac;
        Luster = luster;
        CrownAngle = crownAngle;
        GirdlePercent = girdlePercent;
        EyeClean = eyeClean;
        PavilionAngle = pavilionAngle;
        CrownHeight = crownHeight;
        CuletSize = culetSize;
        GirdleThick = girdleThick;
        PavilionDepth = pavilionDepth;
        Incription = incription;
        InCart = inCart;
        this.uploaddate = uploaddate;
        CanBargain = canBargain;
        KeyToSymbols = keyToSymbols;
    }
}
