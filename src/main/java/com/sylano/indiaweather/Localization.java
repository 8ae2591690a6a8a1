/*
 * Translates weather condition codes and English three-letter weekday abbreviations into Turkish,
 * Portuguese, Chinese or Hindi text. The two public methods pick a language by a case-insensitive
 * match on the codes "tr", "pt", "cn" and "in". Each then reads one of four parallel description
 * arrays or calls one of four per-language weekday methods. All state is static and read-only
 * after class loading, so no call order or setup is needed, and any unmatched input returns an
 * empty string rather than throwing.
 */
package com.sylano.indiaweather;

/**
 * Holds only static lookups and is used without creating an instance.
 */
public class Localization {
    
    // Weather descriptions, indexed by condition code
    static private String DescriptionTR[] = {
        "Kasırga",
        "Tropikal fırtına",
        "Fırtına",
        "Şiddetli gök gürültülü",
        "Gök gürültülü",
        "Karla karışık yağmurlu",
        "Karla karışık yağmurlu",
        "Karla karışık yağmurlu",
        "Çiseleyen yağmur",
        "Dondurucu yağmurlu",
        "Sağanak yağışlı",
        "Sağanak yağışlı",
        "Sağanak karlı",
        "Hafif sağanak karlı",
        "Hafif sağanak karlı",
        "Karlı",
        "Dolu yağışlı",
        "Sulu kar",
        "Tozlu",
        "Sisli",
        "Puslu",
        "Dumanlı",
        "Rüzgarlı",
        "Rüzgarlı",
        "Soğuk",
        "Bulutlu",
        "Çoğunlukla bulutlu (gece)",
        "Çoğunlukla bulutlu (gündüz)",
        "Parçalı bulutlu (gece)",
        "Parçalı bulutlu (gündüz)",
        "Açık (gece)",
        "Güneşli",
        "Az Bulutlu (gece)",
        "Az Bulutlu (gündüz)",
        "Yağmurlu",
        "Sıcak",
        "Güneşli gök gürültülü",
        "Dağınık gök gürültülü",
        "Dağınık gök gürültülü",
        "Dağınık sağnak",
        "Yoğun kar",
        "Dağınık sağnak kar",
        "Yoğun kar",
        "Parçalı bulutlu",
        "Gök gürültülü",
        "Sağanak kar",
        "Dağınık gök gürültülü"
    };  
    /**
     * Portuguese table, parallel to the Turkish one: the same index must describe the same
     * condition in every table, so adding or removing a row means changing all four arrays at the
     * same position.
     */
    static private String DescriptionPT[] = {
        "Furacão",
        "Tempestade Tropical",
        "Tempestade",
        "Tempestades Severas",
        "Trovoadas",
        "Neve Misturada c/ Chuva",
        "Neve Misturada c/ Chuva",
        "Neve Misturada c/ Chuva",
        "Chuvisco",
        "Chuva Gelada",
        "Chuva Torrencial",
        "Chuva Torrencial",
        "Aguaceiros de Neve",
        "Chuviscos",
        "Chuviscos",
        "Neve",
        "Granizo",
        "Neve Misturada c/ Chuva",
        "Poeira",
        "Nevoeiro",
        "Nebuloso",
        "Nevoeiro",
        "Vento",
        "Vento",
        "Frio",
        "Céu Nublado",
        "Céu Nublado",
        "Céu Nublado",
        "Parcialmente Nublado",
        "Parcialmente Nublado",
        "Céu Aberto",
        "Sol",
        "Nuvens",
        "Nuvens",
        "Chuva",
        "Dia Quente",
        "Trovoadas",
        "Trovoadas",
        "Trovoadas",
        "Chuviscos",
        "Neve Forte",
        "Aguaceiros",
        "Neve Forte",
        "Nuvens",
        "Trovoadas",
        "Neve",
        "Trovoadas Dispersas"
    }; 
    /**
     * Chinese table; like the others it has 47 entries, indices 0 to 46, and must stay aligned
     * with them.
     */
    static private String DescriptionCN[] = {
        "飓风",
        "热带风暴",
        "风暴",
        "强风暴",
        "雷雨",
        "有雨雪混合",
        "有雨雪混合",
        "有雨雪混合",
        "毛毛雨",
        "冷雨",
        "暴雨",
        "暴雨",
        "阵雪",
        "洒",
        "洒",
        "雪花",
        "冰雹",
        "有雨雪混合",
        "尘",
        "雾",
        "多云",
        "雾",
        "风",
        "风",
        "冷",
        "多云",
        "多云",
        "多云",
        "晴间多云",
        "晴间多云",
        "开放天空",
        "太阳报",
        "云",
        "云",
        "雨",
        "热天",
        "雷雨",
        "雷雨",
        "雷雨",
        "洒",
        "强雪",
        "阵雨",
        "强雪",
        "云",
        "雷雨",
        "雪花",
        "雷暴散"
    };  
    /**
     * Hindi table, selected by the language code "in" and kept in the same order and length as the
     * other three.
     */
    static private String DescriptionIN[] = {
        "तूफान",
        "उष्णकटिबंधीय तूफान",
        "तूफान",
        "भयंकर तूफान",
        "गरज",
        "हिमपात बारिश के साथ मिश्रित",
        "हिमपात बारिश के साथ मिश्रित",
        "हिमपात बारिश के साथ मिश्रित",
        "बूंदा बांदी",
        "शीत वर्षा",
        "मूसलाधार बारिश",
        "मूसलाधार बारिश",
        "हिमपात",
        "Sprinkles",
        "Sprinkles",
        "बर्फ",
        "जय हो",
        "हिमपात बारिश के साथ मिश्रित",
        "धूल",
        "कोहरा",
        "बादल",
        "कोहरा",
        "पवन",
        "पवन",
        "ठंड",
        "बादल",
        "बादल",
        "बादल",
        "आंशिक रूप से बादल",
        "आंशिक रूप से बादल",
        "खुले आकाश",
        "सन",
        "बादल",
        "बादल",
        "वर्षा",
        "गरम दिवस",
        "गरज",
        "गरज",
        "गरज",
        "Sprinkles",
        "सशक्त हिमपात",
        "वर्षा",
        "सशक्त हिमपात",
        "बादल",
        "गरज",
        "बर्फ",
        "गरज बिखरे हुए"
    };  
    
    /**
     * Matches the day against seven fixed English abbreviations, ignoring case, so "sun" and "SUN"
     * both give the Sunday name. A full name such as "Sunday" matches nothing and falls through to
     * the empty string. A null day throws NullPointerException at the first comparison.
     */
    static private String TranslateDayOfWeekTR(String day)
    {
        if(day.compareToIgnoreCase("Sun")==0)
        {
            return "Pazar";
        }
        if(day.compareToIgnoreCase("Mon")==0)
        {
            return "Pazartesi";
        }
        if(day.compareToIgnoreCase("Tue")==0)
        {
            return "Sali";
        }
        if(day.compareToIgnoreCase("Wed")==0)
        {
            return "Çarşamba";
        }
        if(day.compareToIgnoreCase("Thu")==0)
        {
            return "Perşembe";
        }
        if(day.compareToIgnoreCase("Fri")==0)
        {
            return "Cuma";
        }
        if(day.compareToIgnoreCase("Sat")==0)
        {
            return "Cumartesi";
        }
        return "";
    }
    
    /**
     * Same abbreviation matching as the Turkish method, returning Portuguese names; unmatched
     * input returns an empty string.
     */
    static private String TranslateDayOfWeekPT(String day)
    {
        if(day.compareToIgnoreCase("Sun")==0)
        {
            return "Domingo";
        }
        if(day.compareToIgnoreCase("Mon")==0)
        {
            return "Segunda";
        }
        if(day.compareToIgnoreCase("Tue")==0)
        {
            return "Terça";
        }
        if(day.compareToIgnoreCase("Wed")==0)
        {
            return "Quarta";
        }
        if(day.compareToIgnoreCase("Thu")==0)
        {
            return "Quinta";
        }
        if(day.compareToIgnoreCase("Fri")==0)
        {
            return "Sexta";
        }
        if(day.compareToIgnoreCase("Sat")==0)
        {
            return "Sabado";
        }
        return "";
    }    
    
    /**
     * Same abbreviation matching, returning Chinese weekday names.
     */
    static private String TranslateDayOfWeekCN(String day)
    {
        if(day.compareToIgnoreCase("Sun")==0)
        {
            return "星期天";
        }
        if(day.compareToIgnoreCase("Mon")==0)
        {
            return "星期一";
        }
        if(day.compareToIgnoreCase("Tue")==0)
        {
            return "星期二";
        }
        if(day.compareToIgnoreCase("Wed")==0)
        {
            return "星期三";
        }
        if(day.compareToIgnoreCase("Thu")==0)
        {
            return "星期四";
        }
        if(day.compareToIgnoreCase("Fri")==0)
        {
            return "星期五";
        }
        if(day.compareToIgnoreCase("Sat")==0)
        {
            return "星期六";
        }
        return "";
    }    
    
     /**
      * Same abbreviation matching, returning Hindi weekday names.
      */
     static private String TranslateDayOfWeekIN(String day)
    {
        if(day.compareToIgnoreCase("Sun")==0)
        {
            return "रविवार";
        }
        if(day.compareToIgnoreCase("Mon")==0)
        {
            return "सोमवार";
        }
        if(day.compareToIgnoreCase("Tue")==0)
        {
            return "मंगलवार";
        }
        if(day.compareToIgnoreCase("Wed")==0)
        {
            return "बुधवार";
        }
        if(day.compareToIgnoreCase("Thu")==0)
        {
            return "बृहस्पतिवार";
        }
        if(day.compareToIgnoreCase("Fri")==0)
        {
            return "शुक्रवार";
        }
        if(day.compareToIgnoreCase("Sat")==0)
        {
            return "शनिवार";
        }
        return "";
    }    
    
    /**
     * Returns the localized condition text, or an empty string when the language is not one of the
     * four codes or the code is out of range. The language string is compared with
     * compareToIgnoreCase, so a null language throws NullPointerException before any range check.
     */
    static public String descriptionForCode(int code, String language)
    {   
        if(language.compareToIgnoreCase("tr") == 0)
        {
            // The bounds test accepts only 1 through length minus 1. With 47 entries, code 46
            // returns the last row, while codes 47, 0 and any negative value return an empty
            // string instead of raising ArrayIndexOutOfBoundsException.
            if(code<DescriptionTR.length && code>0)
                return DescriptionTR[code];
            else 
                return "";
        } else if(language.compareToIgnoreCase("pt") == 0)
        {
            // Same bounds rule applied to the Portuguese table.
            if(code<DescriptionPT.length && code>0)
                return DescriptionPT[code];
            else 
                return "";
        } else if(language.compareToIgnoreCase("cn") == 0)
        {
            // Same bounds rule applied to the Chinese table.
            if(code<DescriptionCN.length && code>0)
                return DescriptionCN[code];
            else 
                return "";
        } else if(language.compareToIgnoreCase("in") == 0)
        {
            // Same bounds rule applied to the Hindi table.
            if(code<DescriptionIN.length && code>0)
                return DescriptionIN[code];
            else 
                return "";
        }
        // Reached only when the language matched none of the four codes, for example "en", so
        // callers cannot tell an unsupported language from an out-of-range code by the result
        // alone.
        return "";
    }  
    
    /**
     * Dispatches to the per-language weekday method by the same case-insensitive language codes as
     * descriptionForCode. For example, ("Tue", "PT") returns "Terça". A null language throws, and
     * an unknown language yields an empty string.
     */
    static public String TranslateDayOfWeek(String day, String language)
    {
        if(language.compareToIgnoreCase("tr") == 0)
        {
            return TranslateDayOfWeekTR(day);
            
        } else if(language.compareToIgnoreCase("pt") == 0)
        {
            return TranslateDayOfWeekPT(day);
        } else if(language.compareToIgnoreCase("cn") == 0)
        {
            return TranslateDayOfWeekCN(day);
        } else if(language.compareToIgnoreCase("in") == 0)
        {
            return TranslateDayOfWeekIN(day);
        }
        // Empty result for a language other than the four codes; callers that display it get a
        // blank day label rather than an error.
        return "";
    }  
}
