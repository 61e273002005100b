/*
 * Loads an EMV service reached through IEMV with contact AID settings, contactless AID settings
 * for each card scheme, and Certification Authority public keys grouped by scheme. Each entry is
 * built as a Bundle of string keys and passed to updateAIDEx or updateCAPK with mode 1. Each
 * loader reuses one Bundle, so a key set for one entry carries into later entries unless it is
 * overwritten or cleared. The only public method, InitAID_CAPK_Paramters, first calls both update
 * methods with 3 and null, then runs the AID loaders before the key loaders. Each loader catches
 * RemoteException itself, so a failure stops only the remaining entries of that loader.
 */
package com.selderix.view.activity;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.selderix.smartpos.deviceservice.aidl.IEMV;

/**
 * Holds only static methods and no fields. All state lives in the IEMV service that each method
 * writes to, so no instance is ever needed and calls have no effect on this class.
 */
public class TestEMV_NFC_AID_CAPK_Paramters {
    /**
     * Sends nine keys under Rid A000000004 in the order Index 04, 05, 06, EF, F1, F3, F8, FA, FE.
     * Every block rewrites all five keys (Rid, Index, ExpirationDate, Modulus, Exponent), so
     * nothing from the previous key survives into the next. If a RemoteException is thrown partway
     * through, the keys after it in this method are not sent.
     */
    private static void addCAPK_master(IEMV emv){
        //for MasterCard
        try {
            Bundle b = new Bundle();
            // The Rid is the same ten hex characters that begin this scheme's AIDs in the AID
            // loaders. For example, A0000000041010 starts with A000000004.
            b.putString("Rid", "A000000004");
            b.putString("Index", "04");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A6DA428387A502D7DDFB7A74D3F412BE762627197B25435B7A81716A700157DDD06F7CC99D6CA28C2470527E2C03616B9C59217357C2674F583B3BA5C7DCF2838692D023E3562420B4615C439CA97C44DC9A249CFCE7B3BFB22F68228C3AF13329AA4A613CF8DD853502373D62E49AB256D2BC17120E54AEDCED6D96A4287ACC5C04677D4A5A320DB8BEE2F775E5FEC5");
            b.putString("Exponent", "03");
            // Because IEMV is a remote AIDL interface, the Bundle is marshalled when the call is
            // made. That is what lets the same Bundle be edited and sent again for the next key.
            emv.updateCAPK(1, b);

            // From here on, only Index and Modulus take new values. Rid, ExpirationDate and
            // Exponent are written again with the same strings.
            b.putString("Rid", "A000000004");
            b.putString("Index", "05");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B8048ABC30C90D976336543E3FD7091C8FE4800DF820ED55E7E94813ED00555B573FECA3D84AF6131A651D66CFF4284FB13B635EDD0EE40176D8BF04B7FD1C7BACF9AC7327DFAA8AA72D10DB3B8E70B2DDD811CB4196525EA386ACC33C0D9D4575916469C4E4F53E8E1C912CC618CB22DDE7C3568E90022E6BBA770202E4522A2DD623D180E215BD1D1507FE3DC90CA310D27B3EFCCD8F83DE3052CAD1E48938C68D095AAC91B5F37E28BB49EC7ED597");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000004");
            b.putString("Index", "06");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B2353433883F307FB7C974162DA72F7A4EC75D9D657336865B8D3023D3D645667625C9A07A6B7A137CF0C64198AE38FC238006FB2603F41F4F3BB9DA1347270F2F5D8C606E420958C5F7D50A71DE30142F70DE468889B5E3A08695B938A50FC980393A9CBCE44AD2D64F630BB33AD3F5F5FD495D31F37818C1D94071342E07F1BEC2194F6035BA5DED3936500EB82DFDA6E8AFB655B1EF3D0D7EBF86B66DD9F29F6B1D324FE8B26CE38AB2013DD13F611E7A594D675C4432350EA244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE28132031E48F74037E3B34AB747F");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000004");
            b.putString("Index", "EF");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A191CB87473F29349B5D60A88B3EAEE0973AA6F1A082F358D849FDDFF9C091F899EDA9792CAF09EF28F5D22404B88A2293EEBBC1949C43BEA4D60CFD879A1539544E09E0F09F60F065B2BF2A13ECC705F3D468B9D33AE77AD9D3F19CA40F23DCF5EB7C04DC8F69EBA565B1EBCB4686CD274785530FF6F6E9EE43AA43FDB02CE00DAEC15C7B8FD6A9B394BABA419D3F6DC85E16569BE8E76989688EFEA2DF22FF7D35C043338DEAA982A02B866DE5328519EBBCD6F03CDD686673847F84DB651AB86C28CF1462562C577B853564A290C8556D818531268D25CC98A4CC6A0BDFFFDA2DCCA3A94C998559E307FDDF915006D9A987B07DDAEB3B");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000004");
            b.putString("Index", "F1");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A0DCF4BDE19C3546B4B6F0414D174DDE294AABBB828C5A834D73AAE27C99B0B053A90278007239B6459FF0BBCD7B4B9C6C50AC02CE91368DA1BD21AAEADBC65347337D89B68F5C99A09D05BE02DD1F8C5BA20E2F13FB2A27C41D3F85CAD5CF6668E75851EC66EDBF98851FD4E42C44C1D59F5984703B27D5B9F21B8FA0D93279FBBF69E090642909C9EA27F898959541AA6757F5F624104F6E1D3A9532F2A6E51515AEAD1B43B3D7835088A2FAFA7BE7");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000004");
            b.putString("Index", "F3");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "98F0C770F23864C2E766DF02D1E833DFF4FFE92D696E1642F0A88C5694C6479D16DB1537BFE29E4FDC6E6E8AFD1B0EB7EA0124723C333179BF19E93F10658B2F776E829E87DAEDA9C94A8B3382199A350C077977C97AFF08FD11310AC950A72C3CA5002EF513FCCC286E646E3C5387535D509514B3B326E1234F9CB48C36DDD44B416D23654034A66F403BA511C5EFA3");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000004");
            b.putString("Index", "F8");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A1F5E1C9BD8650BD43AB6EE56B891EF7459C0A24FA84F9127D1A6C79D4930F6DB1852E2510F18B61CD354DB83A356BD190B88AB8DF04284D02A4204A7B6CB7C5551977A9B36379CA3DE1A08E69F301C95CC1C20506959275F41723DD5D2925290579E5A95B0DF6323FC8E9273D6F849198C4996209166D9BFC973C361CC826E1");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000004");
            b.putString("Index", "FA");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A90FCD55AA2D5D9963E35ED0F440177699832F49C6BAB15CDAE5794BE93F934D4462D5D12762E48C38BA83D8445DEAA74195A301A102B2F114EADA0D180EE5E7A5C73E0C4E11F67A43DDAB5D55683B1474CC0627F44B8D3088A492FFAADAD4F42422D0E7013536C3C49AD3D0FAE96459B0F6B1B6056538A3D6D44640F94467B108867DEC40FAAECD740C00E2B7A8852D");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);


            b.putString("Rid", "A000000004");
            b.putString("Index", "FE");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A653EAC1C0F786C8724F737F172997D63D1C3251C44402049B865BAE877D0F398CBFBE8A6035E24AFA086BEFDE9351E54B95708EE672F0968BCD50DCE40F783322B2ABA04EF137EF18ABF03C7DBC5813AEAEF3AA7797BA15DF7D5BA1CBAF7FD520B5A482D8D3FEE105077871113E23A49AF3926554A70FE10ED728CF793B62A1");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

        } catch (RemoteException e) {
            // The exception is only printed, so the caller gets no signal, and
            // InitAID_CAPK_Paramters goes on to the next loader.
            e.printStackTrace();
        }
    }

    /**
     * Sends six keys under Rid A000000065 in the order Index 11, 12, 13, 0F, 89, 92. It uses the
     * same reused-Bundle pattern, and the same stop-on-first-RemoteException behaviour, as the
     * other key loaders.
     */
    private static void addCAPK_jcb(IEMV emv){
    //for JCB
        try {
            Bundle b = new Bundle();
            // A000000065 is the prefix of the contact and contactless JCB entry A0000000651010
            // registered by the AID loaders.
            b.putString("Rid", "A000000065");
            b.putString("Index", "11");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A2583AA40746E3A63C22478F576D1EFC5FB046135A6FC739E82B55035F71B09BEB566EDB9968DD649B94B6DEDC033899884E908C27BE1CD291E5436F762553297763DAA3B890D778C0F01E3344CECDFB3BA70D7E055B8C760D0179A403D6B55F2B3B083912B183ADB7927441BED3395A199EEFE0DEBD1F5FC3264033DA856F4A8B93916885BD42F9C1F456AAB8CFA83AC574833EB5E87BB9D4C006A4B5346BD9E17E139AB6552D9C58BC041195336485");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000065");
            b.putString("Index", "12");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "ADF05CD4C5B490B087C3467B0F3043750438848461288BFEFD6198DD576DC3AD7A7CFA07DBA128C247A8EAB30DC3A30B02FCD7F1C8167965463626FEFF8AB1AA61A4B9AEF09EE12B009842A1ABA01ADB4A2B170668781EC92B60F605FD12B2B2A6F1FE734BE510F60DC5D189E401451B62B4E06851EC20EBFF4522AACC2E9CDC89BC5D8CDE5D633CFD77220FF6BBD4A9B441473CC3C6FEFC8D13E57C3DE97E1269FA19F655215B23563ED1D1860D8681");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000065");
            b.putString("Index", "13");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "A3270868367E6E29349FC2743EE545AC53BD3029782488997650108524FD051E3B6EACA6A9A6C1441D28889A5F46413C8F62F3645AAEB30A1521EEF41FD4F3445BFA1AB29F9AC1A74D9A16B93293296CB09162B149BAC22F88AD8F322D684D6B49A12413FC1B6AC70EDEDB18EC1585519A89B50B3D03E14063C2CA58B7C2BA7FB22799A33BCDE6AFCBEB4A7D64911D08D18C47F9BD14A9FAD8805A15DE5A38945A97919B7AB88EFA11A88C0CD92C6EE7DC352AB0746ABF13585913C8A4E04464B77909C6BD94341A8976C4769EA6C0D30A60F4EE8FA19E767B170DF4FA80312DBA61DB645D5D1560873E2674E1F620083F30180BD96CA589");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000065");
            // Index 0F is sent after 13. Keys reach the service in the order written here, not
            // sorted by Index.
            b.putString("Index", "0F");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "9EFBADDE4071D4EF98C969EB32AF854864602E515D6501FDE576B310964A4F7C2CE842ABEFAFC5DC9E26A619BCF2614FE07375B9249BEFA09CFEE70232E75FFD647571280C76FFCA87511AD255B98A6B577591AF01D003BD6BF7E1FCE4DFD20D0D0297ED5ECA25DE261F37EFE9E175FB5F12D2503D8CFB060A63138511FE0E125CF3A643AFD7D66DCF9682BD246DDEA1");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000065");
            b.putString("Index", "89");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "E5E195705CE61A0672B8367E7A51713927A04289EA308328FAD28071ECEAE889B3C4F29AC3BDE46772B00D42FD05F27228820F2693990F81B0F6928E240D957EC4484354CD5E5CA9092B444741A0394D3476651232474A9B87A961DA8DD96D90F036E9B3C52FB09766BDA4D6BC3BDADBC89122B74068F8FA04026C5FA8EF398BC3AB3992A87F6A785CC779BA99F170956623D67A18EB8324263D626BE85BFF77B8B981C0A3F7849C4F3D8E20542955D19128198547B47AE34DF67F28BE433F33");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000065");
            b.putString("Index", "92");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF6514EC060195318FD43BE9B8F0CC669E3F844057CBDDF8BDA191BB64473BC8DC9A730DB8F6B4EDE3924186FFD9B8C7735789C23A36BA0B8AF65372EB57EA5D89E7D14E9C7B6B557460F10885DA16AC923F15AF3758F0F03EBD3C5C2C949CBA306DB44E6A2C076C5F67E281D7EF56785DC4D75945E491F01918800A9E2DC66F60080566CE0DAF8D17EAD46AD8E30A247C9F");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

        } catch (RemoteException e) {
            // A failure here skips only the JCB keys still unsent. The remaining loaders still
            // run.
            e.printStackTrace();
        }
    }


    /**
     * Sends five keys under Rid A000000025 in the order Index 10, 67, C9, C8, CA. Like the other
     * key loaders, it reuses one Bundle and rewrites all five keys for each entry.
     */
    private static void addCAPK_Amex(IEMV emv){
     //for AMEX
        try {
            Bundle b = new Bundle();
            // This Rid is the prefix of A00000002501, the AID that both AID loaders register for
            // this scheme.
            b.putString("Rid", "A000000025");
            b.putString("Index", "10");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "CF98DFEDB3D3727965EE7797723355E0751C81D2D3DF4D18EBAB9FB9D49F38C8C4A826B99DC9DEA3F01043D4BF22AC3550E2962A59639B1332156422F788B9C16D40135EFD1BA94147750575E636B6EBC618734C91C1D1BF3EDC2A46A43901668E0FFC136774080E888044F6A1E65DC9AAA8928DACBEB0DB55EA3514686C6A732CEF55EE27CF877F110652694A0E3484C855D882AE191674E25C296205BBB599455176FDD7BBC549F27BA5FE35336F7E29E68D783973199436633C67EE5A680F05160ED12D1665EC83D1997F10FD05BBDBF9433E8F797AEE3E9F02A34228ACE927ABE62B8B9281AD08D3DF5C7379685045D7BA5FCDE58637");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000025");
            b.putString("Index", "67");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "C687ADCCF3D57D3360B174E471EDA693AA555DFDC6C8CD394C74BA25CCDF8EABFD1F1CEADFBE2280C9E81F7A058998DC22B7F22576FE84713D0BDD3D34CFCD12FCD0D26901BA74103D075C664DABCCAF57BF789494051C5EC303A2E1D784306D3DB3EB665CD360A558F40B7C05C919B2F0282FE1ED9BF6261AA814648FBC263B14214491DE426D242D65CD1FFF0FBE4D4DAFF5CFACB2ADC7131C9B147EE791956551076270696B75FD97373F1FD7804F");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000025");
            b.putString("Index", "C9");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B362DB5733C15B8797B8ECEE55CB1A371F760E0BEDD3715BB270424FD4EA26062C38C3F4AAA3732A83D36EA8E9602F6683EECC6BAFF63DD2D49014BDE4D6D603CD744206B05B4BAD0C64C63AB3976B5C8CAAF8539549F5921C0B700D5B0F83C4E7E946068BAAAB5463544DB18C63801118F2182EFCC8A1E85E53C2A7AE839A5C6A3CABE73762B70D170AB64AFC6CA482944902611FB0061E09A67ACB77E493D998A0CCF93D81A4F6C0DC6B7DF22E62DB");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000025");
            // C8 follows C9, so the listed order again differs from the numeric order of Index.
            b.putString("Index", "C8");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "BF0CFCED708FB6B048E3014336EA24AA007D7967B8AA4E613D26D015C4FE7805D9DB131CED0D2A8ED504C3B5CCD48C33199E5A5BF644DA043B54DBF60276F05B1750FAB39098C7511D04BABC649482DDCF7CC42C8C435BAB8DD0EB1A620C31111D1AAAF9AF6571EEBD4CF5A08496D57E7ABDBB5180E0A42DA869AB95FB620EFF2641C3702AF3BE0B0C138EAEF202E21D");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000025");
            b.putString("Index", "CA");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "C23ECBD7119F479C2EE546C123A585D697A7D10B55C2D28BEF0D299C01DC65420A03FE5227ECDECB8025FBC86EEBC1935298C1753AB849936749719591758C315FA150400789BB14FADD6EAE2AD617DA38163199D1BAD5D3F8F6A7A20AEF420ADFE2404D30B219359C6A4952565CCCA6F11EC5BE564B49B0EA5BF5B3DC8C5C6401208D0029C3957A8C5922CBDE39D3A564C6DEBB6BD2AEF91FC27BB3D3892BEB9646DCE2E1EF8581EFFA712158AAEC541C0BBB4B3E279D7DA54E45A0ACC3570E712C9F7CDF985CFAFD382AE13A3B214A9E8E1E71AB1EA707895112ABC3A97D0FCB0AE2EE5C85492B6CFD54885CDD6337E895CC70FB3255E3");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

        } catch (RemoteException e) {
            // Printing the trace is the only handling. Amex keys after a failed call are not
            // retried.
            e.printStackTrace();
        }
    }


    /**
     * Sends two keys under two different Rids: A000000228 with Index 88, then A086000100 with
     * Index F1. The second block changes Rid along with the other keys.
     */
    private static void addCAPK_Mada(IEMV emv){
        //for MADA
        try {
            Bundle b = new Bundle();
            // The contact AID loader registers A0000002281010 and A0000002282010, both of which
            // begin with this Rid.
            b.putString("Rid", "A000000228");
            b.putString("Index", "88");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "D6589C42073CD94C3C0008098DE209DA46AC0882AB5A0174AACA64A0E8BF2171098FF8A14470B2C0E76B792DBDA2D7AD27416E8D85190C151BF4DC19F51857A85387BA475D66682EAA954139BD1E7E37CF5F35F37DAAEC25B64722E9D68EDC266B4689F05F74D30370CC7C9F2A4B103B9FCDCD524519E9D80AF49E370116CB2287ABF001B5BCC9A34526EBAFD2E88DB752DFE24FE3DF1AFF71733D457B7899E7EB07DC8812DED19CA06D5BE14EC6A9D5");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            // This entry carries the same Rid, Index, Modulus, Exponent and ExpirationDate as the
            // single key in addCAPK_HUMOCARD. InitAID_CAPK_Paramters runs that method earlier, so
            // the service receives this key twice, and the second arrival comes from here.
            b.putString("Rid", "A086000100");
            b.putString("Index", "F1");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B75259115B1EC87D15BD17A345863BF745E09CBB713F3C05C2DAF72F50250BCDB02330D1FC87B6EC5DFC96FD561F5AF704F251F2156514A3E641962C36125FF9C7FDB79B8CFF428B01E176A93A6E1470DAF5964A6AE1046A3CB286F1CDAFBC2512635911E5236E4A37B1767ACCA0D5D73B1DF7705BED41F09FAD3FE594625302BF2B9D70DD1E97DF6FE6B2D455ACEEB7E516976F07EB666DB38A767CFDF08B6FABC06BFBCB9DD20DC3F77AAC38C84DC7");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);
        } catch (RemoteException e) {
            // If the first call fails, the second Rid is never sent, because both calls share this
            // one try.
            e.printStackTrace();
        }
    }


    /**
     * Sends a single key, Rid A000000524 with Index 05. This Rid is the prefix of the contact AID
     * A0000005241010.
     */
    private static void addCAPK_rupay(IEMV emv){
        //for RUPAY
        try {
            Bundle b = new Bundle();
            b.putString("Rid", "A000000524");
            b.putString("Index", "05");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "C04E80180369898AAEF6EE7741EDED25239D765301614B5B41A008CA3009358D626D828BC5F1B1E04A2DC1367101266905D262003BE747FD231C9B0011F2F2B21BA8E4C0F4CA5E93ED9DBB2E92ABC450576A4EB59AD00DCA59C8BF3230E4B19D43452871C6215D837663310DF43CAEA1B9B08C1F500AF1B550F62E18D70EEE9E9475321BCD1799AB193E0BC849DACE892A0E6A1F42FE0786DB30345AE1A0E7E4C4B71640E03BFD2832C491A7D83F3B4EF4D388CDDBB748C2FD1D9D4A9BF52FC856CBA088D4B274846002C23CDA722C5CFF3B1F8218A1843B0426474BDC92F2F5E31FBF321CC17480AD069DF55381F2E601D5CBA7B871253F");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);
        } catch (RemoteException e) {
            // Only one call can throw here, so a failure means this scheme gets no key.
            e.printStackTrace();
        }
    }

    //for Discover and Diner
    private static void addCAPK_Discover_Diner(IEMV emv) {
        // Sends eight keys under Rid A000000152 in the order Index 01, 03, 04, 05, 5A, 5B, 5C, 5D.
        // Like the other key loaders, it reuses one Bundle and stops at the first RemoteException.
        try {
        Bundle b = new Bundle();
        // This Rid begins the contact AID A0000001523010 and the contactless Discover AID
        // A000000152301001.
        b.putString("Rid", "A000000152");
        b.putString("Index", "01");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "8D1727AB9DC852453193EA0810B110F2A3FD304BE258338AC2650FA2A040FA10301EA53DF18FD9F40F55C44FE0EE7C7223BC649B8F9328925707776CB86F3AC37D1B22300D0083B49350E09ABB4B62A96363B01E4180E158EADDD6878E85A6C9D56509BF68F0400AFFBC441DDCCDAF9163C4AACEB2C3E1EC13699D23CDA9D3AD");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);

        b.putString("Rid", "A000000152");
        b.putString("Index", "03");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "BF321241BDBF3585FFF2ACB89772EBD18F2C872159EAA4BC179FB03A1B850A1A758FA2C6849F48D4C4FF47E02A575FC13E8EB77AC37135030C5600369B5567D3A7AAF02015115E987E6BE566B4B4CC03A4E2B16CD9051667C2CD0EEF4D76D27A6F745E8BBEB45498ED8C30E2616DB4DBDA4BAF8D71990CDC22A8A387ACB21DD88E2CC27962B31FBD786BBB55F9E0B041");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);

        b.putString("Rid", "A000000152");
        b.putString("Index", "04");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "8EEEC0D6D3857FD558285E49B623B109E6774E06E9476FE1B2FB273685B5A235E955810ADDB5CDCC2CB6E1A97A07089D7FDE0A548BDC622145CA2DE3C73D6B14F284B3DC1FA056FC0FB2818BCD7C852F0C97963169F01483CE1A63F0BF899D412AB67C5BBDC8B4F6FB9ABB57E95125363DBD8F5EBAA9B74ADB93202050341833DEE8E38D28BD175C83A6EA720C262682BEABEA8E955FE67BD9C2EFF7CB9A9F45DD5BDA4A1EEFB148BC44FFF68D9329FD");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);

        b.putString("Rid", "A000000152");
        b.putString("Index", "05");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "E1200E9F4428EB71A526D6BB44C957F18F27B20BACE978061CCEF23532DBEBFAF654A149701C14E6A2A7C2ECAC4C92135BE3E9258331DDB0967C3D1D375B996F25B77811CCCC06A153B4CE6990A51A0258EA8437EDBEB701CB1F335993E3F48458BC1194BAD29BF683D5F3ECB984E31B7B9D2F6D947B39DEDE0279EE45B47F2F3D4EEEF93F9261F8F5A571AFBFB569C150370A78F6683D687CB677777B2E7ABEFCFC8F5F93501736997E8310EE0FD87AFAC5DA772BA277F88B44459FCA563555017CD0D66771437F8B6608AA1A665F88D846403E4C41AFEEDB9729C2B2511CFE228B50C1B152B2A60BBF61D8913E086210023A3AA499E423");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);


        b.putString("Rid", "A000000152");
        b.putString("Index", "5A");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "EDD8252468A705614B4D07DE3211B30031AEDB6D33A4315F2CFF7C97DB918993C2DC02E79E2FF8A2683D5BBD0F614BC9AB360A448283EF8B9CF6731D71D6BE939B7C5D0B0452D660CF24C21C47CAC8E26948C8EED8E3D00C016828D642816E658DC2CFC61E7E7D7740633BEFE34107C1FB55DEA7FAAEA2B25E85BED948893D07");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);

        b.putString("Rid", "A000000152");
        b.putString("Index", "5B");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "D3F45D065D4D900F68B2129AFA38F549AB9AE4619E5545814E468F382049A0B9776620DA60D62537F0705A2C926DBEAD4CA7CB43F0F0DD809584E9F7EFBDA3778747BC9E25C5606526FAB5E491646D4DD28278691C25956C8FED5E452F2442E25EDC6B0C1AA4B2E9EC4AD9B25A1B836295B823EDDC5EB6E1E0A3F41B28DB8C3B7E3E9B5979CD7E079EF024095A1D19DD");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);

        b.putString("Rid", "A000000152");
        b.putString("Index", "5C");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "833F275FCF5CA4CB6F1BF880E54DCFEB721A316692CAFEB28B698CAECAFA2B2D2AD8517B1EFB59DDEFC39F9C3B33DDEE40E7A63C03E90A4DD261BC0F28B42EA6E7A1F307178E2D63FA1649155C3A5F926B4C7D7C258BCA98EF90C7F4117C205E8E32C45D10E3D494059D2F2933891B979CE4A831B301B0550CDAE9B67064B31D8B481B85A5B046BE8FFA7BDB58DC0D7032525297F26FF619AF7F15BCEC0C92BCDCBC4FB207D115AA65CD04C1CF982191");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);

        b.putString("Rid", "A000000152");
        b.putString("Index", "5D");
        b.putString("ExpirationDate", "20311223");
        b.putString("Modulus", "AD938EA9888E5155F8CD272749172B3A8C504C17460EFA0BED7CBC5FD32C4A80FD810312281B5A35562800CDC325358A9639C501A537B7AE43DF263E6D232B811ACDB6DDE979D55D6C911173483993A423A0A5B1E1A70237885A241B8EEBB5571E2D32B41F9CC5514DF83F0D69270E109AF1422F985A52CCE04F3DF269B795155A68AD2D6B660DDCD759F0A5DA7B64104D22C2771ECE7A5FFD40C774E441379D1132FAF04CDF55B9504C6DCE9F61776D81C7C45F19B9EFB3749AC7D486A5AD2E781FA9D082FB2677665B99FA5F1553135A1FD2A2A9FBF625CA84A7D736521431178F13100A2516F9A43CE095B032B886C7A6AB126E203BE7");
        b.putString("Exponent", "03");
        emv.updateCAPK(1, b);


        } catch (RemoteException e) {
            // A failure at any index skips every later index in this method, for example all four
            // 5x keys if index 05 fails.
            e.printStackTrace();
        }

    }

    /**
     * Sends a single key, Rid A086000100 with Index F1. Its Rid begins A0860001000001, which the
     * contact loader registers as IcCard and the contactless loader registers with MasterCard
     * settings.
     */
    private static void addCAPK_HUMOCARD(IEMV emv) {
        //for HUMOCARD
        try {
            Bundle b = new Bundle();
            b.putString("Rid", "A086000100");
            b.putString("Index", "F1");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B75259115B1EC87D15BD17A345863BF745E09CBB713F3C05C2DAF72F50250BCDB02330D1FC87B6EC5DFC96FD561F5AF704F251F2156514A3E641962C36125FF9C7FDB79B8CFF428B01E176A93A6E1470DAF5964A6AE1046A3CB286F1CDAFBC2512635911E5236E4A37B1767ACCA0D5D73B1DF7705BED41F09FAD3FE594625302BF2B9D70DD1E97DF6FE6B2D455ACEEB7E516976F07EB666DB38A767CFDF08B6FABC06BFBCB9DD20DC3F77AAC38C84DC7");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);
        } catch (RemoteException e) {
            // Because addCAPK_Mada sends the same key again later, a failure here can still leave
            // the key loaded by that later call.
            e.printStackTrace();
        }
    }


    /**
     * Sends six keys under Rid A000000003 in the order Index 08, 09, 57, 92, 94, 96. The Rid
     * begins the three Visa contactless AIDs and the four Visa contact AIDs.
     */
    private static void addCAPK_visa(IEMV emv){
        //for VISA
        try {
            Bundle b = new Bundle();
            b.putString("Rid", "A000000003");
            b.putString("Index", "08");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A51DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0B");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000003");
            b.putString("Index", "09");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "9D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC4926D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642FEDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCAD15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B59FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F7740EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF644AC385010501EFC6509D7A41");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000003");
            b.putString("Index", "57");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "942B7F2BA5EA307312B63DF77C5243618ACC2002BD7ECB74D821FE7BDC78BF28F49F74190AD9B23B9713B140FFEC1FB429D93F56BDC7ADE4AC075D75532C1E590B21874C7952F29B8C0F0C1CE3AEEDC8DA25343123E71DCF86C6998E15F756E3");
            // Index 57 is the only key in this class whose Exponent is not 03. Because the Bundle
            // is reused, the next block must put 03 back, or index 92 would be sent with 010001.
            b.putString("Exponent", "010001");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000003");
            b.putString("Index", "92");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF6514EC060195318FD43BE9B8F0CC669E3F844057CBDDF8BDA191BB64473BC8DC9A730DB8F6B4EDE3924186FFD9B8C7735789C23A36BA0B8AF65372EB57EA5D89E7D14E9C7B6B557460F10885DA16AC923F15AF3758F0F03EBD3C5C2C949CBA306DB44E6A2C076C5F67E281D7EF56785DC4D75945E491F01918800A9E2DC66F60080566CE0DAF8D17EAD46AD8E30A247C9F");
            // Putting 03 again here is required, not just repeated, since the previous block
            // changed Exponent.
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000003");
            b.putString("Index", "94");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "ACD2B12302EE644F3F835ABD1FC7A6F62CCE48FFEC622AA8EF062BEF6FB8BA8BC68BBF6AB5870EED579BC3973E121303D34841A796D6DCBC41DBF9E52C4609795C0CCF7EE86FA1D5CB041071ED2C51D2202F63F1156C58A92D38BC60BDF424E1776E2BC9648078A03B36FB554375FC53D57C73F5160EA59F3AFC5398EC7B67758D65C9BFF7828B6B82D4BE124A416AB7301914311EA462C19F771F31B3B57336000DFF732D3B83DE07052D730354D297BEC72871DCCF0E193F171ABA27EE464C6A97690943D59BDABB2A27EB71CEEBDAFA1176046478FD62FEC452D5CA393296530AA3F41927ADFE434A2DF2AE3054F8840657A26E0FC617");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000003");
            b.putString("Index", "96");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B74586D19A207BE6627C5B0AAFBC44A2ECF5A2942D3A26CE19C4FFAEEE920521868922E893E7838225A3947A2614796FB2C0628CE8C11E3825A56D3B1BBAEF783A5C6A81F36F8625395126FA983C5216D3166D48ACDE8A431212FF763A7F79D9EDB7FED76B485DE45BEB829A3D4730848A366D3324C3027032FF8D16A1E44D8D");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);
        } catch (RemoteException e) {
            // After a failure, the later Visa indexes are skipped. The other schemes' keys are
            // unaffected.
            e.printStackTrace();
        }
    }

    /**
     * Sends four keys under Rid A000000333 in the order Index 0A, 08, 09, 0B. The Rid begins the
     * four A000000333 contact AIDs, which are the only contact entries that carry contactless
     * limits.
     */
    private static void addCAPK_UPI(IEMV emv) {
        //for UPI
        try {
            Bundle b = new Bundle();
            b.putString("Rid", "A000000333");
            // 0A is sent before 08, so nothing here relies on Index order.
            b.putString("Index", "0A");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B2AB1B6E9AC55A75ADFD5BBC34490E53C4C3381F34E60E7FAC21CC2B26DD34462B64A6FAE2495ED1DD383B8138BEA100FF9B7A111817E7B9869A9742B19E5C9DAC56F8B8827F11B05A08ECCF9E8D5E85B0F7CFA644EFF3E9B796688F38E006DEB21E101C01028903A06023AC5AAB8635F8E307A53AC742BDCE6A283F585F48EF");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000333");
            b.putString("Index", "08");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "B61645EDFD5498FB246444037A0FA18C0F101EBD8EFA54573CE6E6A7FBF63ED21D66340852B0211CF5EEF6A1CD989F66AF21A8EB19DBD8DBC3706D135363A0D683D046304F5A836BC1BC632821AFE7A2F75DA3C50AC74C545A754562204137169663CFCC0B06E67E2109EBA41BC67FF20CC8AC80D7B6EE1A95465B3B2657533EA56D92D539E5064360EA4850FED2D1BF");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);


            b.putString("Rid", "A000000333");
            b.putString("Index", "09");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "EB374DFC5A96B71D2863875EDA2EAFB96B1B439D3ECE0B1826A2672EEEFA7990286776F8BD989A15141A75C384DFC14FEF9243AAB32707659BE9E4797A247C2F0B6D99372F384AF62FE23BC54BCDC57A9ACD1D5585C303F201EF4E8B806AFB809DB1A3DB1CD112AC884F164A67B99C7D6E5A8A6DF1D3CAE6D7ED3D5BE725B2DE4ADE23FA679BF4EB15A93D8A6E29C7FFA1A70DE2E54F593D908A3BF9EBBD760BBFDC8DB8B54497E6C5BE0E4A4DAC29E5");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);

            b.putString("Rid", "A000000333");
            b.putString("Index", "0B");
            b.putString("ExpirationDate", "20311223");
            b.putString("Modulus", "CF9FDF46B356378E9AF311B0F981B21A1F22F250FB11F55C958709E3C7241918293483289EAE688A094C02C344E2999F315A72841F489E24B1BA0056CFAB3B479D0E826452375DCDBB67E97EC2AA66F4601D774FEAEF775ACCC621BFEB65FB0053FC5F392AA5E1D4C41A4DE9FFDFDF1327C4BB874F1F63A599EE3902FE95E729FD78D4234DC7E6CF1ABABAA3F6DB29B7F05D1D901D2E76A606A8CBFFFFECBD918FA2D278BDB43B0434F5D45134BE1C2781D157D501FF43E5F1C470967CD57CE53B64D82974C8275937C5D8502A1252A8A5D6088A259B694F98648D9AF2CB0EFD9D943C69F896D49FA39702162ACB5AF29B90BADE005BC157");
            b.putString("Exponent", "03");
            emv.updateCAPK(1, b);
        } catch (RemoteException e) {
            // As in every loader, the exception is swallowed after printing.
            e.printStackTrace();
        }

    }


    // contact AID parameters; the bundle is reused, so only changed keys are set between updates
    private static void addEMV_AID_Paramters(IEMV emv){
        // Registers 21 contact AIDs. All of them share the thirteen settings put first, and they
        // differ only in aid, except that the last four also carry three contactless limit keys.
        try {
            Bundle b = new Bundle();
            // CardType is never changed in this method, so every AID below is registered as
            // IcCard.
            b.putString("CardType", "IcCard");
            b.putString("aid", "A0000000041010");
            b.putString("appVersion", "0002");
            b.putString("terminalFloorLimit", "00000000");
            // The three contact TACs, defaultDDOL 9F3704 and defaultTDOL 9F0206 set here reach
            // every contact AID, because nothing later overrides them with different values.
            b.putString("contactTACDefault", "D84000A800");
            b.putString("contactTACDenial", "0000000000");
            b.putString("contactTACOnline", "DC4004F800");
            b.putString("defaultDDOL", "9F3704");
            b.putString("AcquirerIdentifier", "112233");
            b.putString("defaultTDOL", "9F0206");
            // ThresholdValue, TargetPercentage and MaxTargetPercentage are likewise shared by all
            // 21 entries.
            b.putString("ThresholdValue", "000000002000");
            b.putString("TargetPercentage", "00");
            b.putString("MaxTargetPercentage", "00");
            b.putString("AppSelIndicator", "00");

            // This is the first send. The same Bundle is sent again after each aid change.
            emv.updateAIDEx(1, b);

            // Only aid changes, so A0000000043060 gets settings identical to A0000000041010.
            b.putString("aid", "A0000000043060");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A00000002501");
            emv.updateAIDEx(1, b);

            b.putString("appVersion", "0002");
            b.putString("terminalFloorLimit", "00000000");
            b.putString("contactTACDefault", "D84000A800");
            b.putString("contactTACDenial", "0000000000");
            b.putString("contactTACOnline", "DC4004F800");
            b.putString("defaultDDOL", "9F3704");

            // The values written just above match the first block, so this AID and every later one
            // still carry the same appVersion, floor limit, TACs and DDOL.
            b.putString("aid", "A0000000651010");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000000046000");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000001523010");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000006581010");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000002281010");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000002282010");
            emv.updateAIDEx(1, b);

            // This AID shares its prefix with the single key sent by addCAPK_HUMOCARD and the
            // second key in addCAPK_Mada.
            b.putString("aid", "A0860001000001");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000000031010");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000000032010");
            emv.updateAIDEx(1, b);

            // The two longer Visa AIDs are added alongside A0000000031010, and all of them carry
            // the same settings.
            b.putString("aid", "A000000003101002");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A000000003101003");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000005241010");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A000000677010101");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A0000006561010");
            emv.updateAIDEx(1, b);

            // These three contactless limits are put only here and are never removed. As a result,
            // exactly the four A000000333 AIDs that follow carry them, and the seventeen AIDs sent
            // before do not.
            b.putString("contactlessCVMRequiredLimit", "000000030000");
            b.putString("contactlessTransactionLimit", "000000300000");
            b.putString("contactlessFloorLimit", "000000000000");
            // The values are 12-digit zero-padded decimal strings. The transaction limit is ten
            // times the CVM-required limit, and the floor limit is all zeros.
            b.putString("aid", "A000000333010101");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A000000333010102");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A000000333010103");
            emv.updateAIDEx(1, b);

            b.putString("aid", "A000000333010108");
            emv.updateAIDEx(1, b);

        } catch (RemoteException e) {
            // A RemoteException ends the whole contact list at that point. For example, a failure
            // on the first UPI AID skips the other three.
            e.printStackTrace();
        }
    }

    /**
     * Registers eleven contactless entries, grouped by scheme: MasterCard (2), Maestro (1), Visa
     * (3), Amex (1), JCB (1), Discover (1) and Diner (2). Each scheme group starts from a cleared
     * Bundle with its own CardType and key names. Within a group, later AIDs keep every key and
     * override only what they put, so the order of entries inside a group matters.
     */
    private static void addNFC_AID_Paramters(IEMV emv){

        try {
            Bundle b = new Bundle();
            b.clear();
            //for master card nfc.
            b.putString("CardType", "MasterCard");
            // The MasterCard-type entries name the AID with ApplicationIdentifier rather than the
            // lowercase aid key used by the contact loader.
            b.putString("ApplicationIdentifier", "A0000000041010");
            b.putString("ApplicationVersionNumber", "0002");
            b.putString("FloorLimit", "000000000000");
            // NoOnDeviceCVM and OnDeviceCVM get the same value. Both stay in force for
            // A0860001000001 and the Maestro entry, which never reset them.
            b.putString("NoOnDeviceCVM", "000000099999");
            b.putString("OnDeviceCVM", "000000099999");
            b.putString("CvmRequiredLimit", "000000050000");
            b.putString("DefaultUDOL", "9F6A04");
            b.putString("TerminalActionCodesOnLine", "0000000000");
            b.putString("TerminalActionCodesDenial", "0000000000");
            b.putString("TerminalActionCodesDefault", "0000000000");
            b.putString("TerminalRiskManagement", "2C7A000000000000");
            b.putString("KernelConfiguration", "30");
            b.putString("CardDataInputCapability", "60");
            b.putString("CVMCapabilityPerCVMRequired", "60");
            b.putString("CVMCapabilityNoCVMRequired", "08");
            b.putString("SecurityCapability", "08");

            // The update runs while the log message is built, because Java evaluates the arguments
            // before calling Log.d. It therefore happens whether or not debug output is shown, and
            // its return value is only logged, never checked.
            Log.d("applog", "updateAID MasterCard:" + emv.updateAIDEx(1, b));

            //with the MasterCard settings.
            b.putString("ApplicationIdentifier", "A0860001000001");
            // This AID is sent with CardType MasterCard and every MasterCard value above,
            // unchanged. Its result is not logged.
            emv.updateAIDEx(1, b);

            //for Maestro nfc.
            b.putString("TerminalActionCodesOnLine", "FE50BCF800");
            b.putString("TerminalActionCodesDenial", "0000800000");
            b.putString("TerminalActionCodesDefault", "FE50BCA000");
            b.putString("TerminalRiskManagement", "4C7A800000000000");
            b.putString("ApplicationIdentifier", "A0000000043060");
            b.putString("KernelConfiguration", "B0");
            Log.d("applog", "updateAID Maestro:" + emv.updateAIDEx(1, b));

            //for VISA nfc
            b.clear();
            // The clear just above removes all MasterCard-style keys, such as
            // TerminalRiskManagement and KernelConfiguration, which would otherwise be sent with
            // the Visa entries.
            b.putString("CardType", "VisaCard");
            b.putString("ApplicationIdentifier", "A0000000031010");
            // Visa uses TerminalTransactionQualifiers and LimitSwitch and sets no TACs, so its
            // entries carry only these eight keys.
            b.putString("TerminalTransactionQualifiers", "36004000");
            b.putString("TransactionLimit", "000000500000");
            b.putString("FloorLimit", "000000000000");
            b.putString("CvmRequiredLimit", "000000050000");
            b.putString("LimitSwitch", "FE00");
            b.putString("EmvTerminalFloorLimit", "00000000");
            Log.d("applog", "VisaCard updateAID1 " + emv.updateAIDEx(1, b));

            //for another NFC visa
            b.putString("ApplicationIdentifier", "A0000000032010");
            // The three Visa AIDs share every value and differ only in ApplicationIdentifier. The
            // log label tells the three sends apart.
            Log.d("applog", "VisaCard updateAID2 " + emv.updateAIDEx(1, b));

            // A0000000033010 appears only in this contactless list, not among the contact AIDs.
            b.putString("ApplicationIdentifier", "A0000000033010");
            Log.d("applog", "VisaCard updateAID3 " + emv.updateAIDEx(1, b));



            // for AMEX nfc
            b.clear();
            // After the clear, Amex defines its own TTQ, limits, LimitSwitch, version and TACs,
            // with no values left over from Visa.
            b.putString("CardType", "AmexCard");
            b.putString("ApplicationIdentifier", "A00000002501");

            b.putString("TerminalTransactionQualifiers", "DCE00003");
            b.putString("TransactionLimit", "000000001500");
            b.putString("FloorLimit", "000000000000");
            b.putString("CvmRequiredLimit", "000000001000");
            b.putString("LimitSwitch", "6800");
            b.putString("EmvTerminalFloorLimit", "00004E20");
            b.putString("ApplicationVersion", "0001");
            b.putString("TerminalActionCodesOnLine", "C400000000");
            b.putString("TerminalActionCodesDenial", "0010000000");
            b.putString("TerminalActionCodesDefault", "DC50840000");

            //init DRL
            AmexDRL DRL = new AmexDRL();
            // One AmexDRL object is reused for three records. Each record sets CVM limit, floor
            // limit, transaction limit, index and the default flag before formTLVFormat is called.
            // All five setters are called again each time, so no setting from an earlier record is
            // reused.
            DRL.setCVMLimit("000000001000");
            DRL.setFloorLimit("000000000000");
            DRL.setTransLimit("000000001500");
            DRL.setIndex("00");
            DRL.setDefault(true);
            // The first record, with index 00 and default true, uses the same limits as the Amex
            // entry itself. It goes alone into DefaultDRL, and the empty-string concatenation
            // turns the result into a String.
            b.putString("DefaultDRL", "" + DRL.formTLVFormat());

            DRL.setCVMLimit("000000000200");
            DRL.setFloorLimit("000000000000");
            DRL.setTransLimit("000000000300");
            DRL.setIndex("0B");
            DRL.setDefault(false);
            // The second record, index 0B, starts the DRLSet string with its own lower transaction
            // limit.
            String drls = "" + DRL.formTLVFormat();

            DRL.setCVMLimit("000000000200");
            DRL.setFloorLimit("000000000000");
            DRL.setTransLimit("000000000700");
            DRL.setIndex("06");
            DRL.setDefault(false);
            // The third record, index 06, is appended directly after the second with no separator.
            // DRLSet is therefore the 0B record followed by the 06 record.
            drls += DRL.formTLVFormat();

            b.putString("DRLSet", drls);

            // Both DRL keys must be in the Bundle before this single Amex send.
            Log.d("applog", "AmexCard updateAID " + emv.updateAIDEx(1, b));


            // for JCB nfc
            b.clear();
            // JCB is the only contactless entry with AcquirerIdentifier, MerchantCategoryCode and
            // MerchantNameAndLocation. It also adds ConfigurationCombinationOptions and
            // StaticTerminalInterchangeProfile.
            b.putString("CardType", "JcbCard");
            b.putString("ApplicationIdentifier", "A0000000651010");

            b.putString("ConfigurationCombinationOptions", "7B00");
            b.putString("StaticTerminalInterchangeProfile", "708000");
            b.putString("TransactionLimit", "000000300000");
            b.putString("FloorLimit", "000000000000");
            b.putString("CvmRequiredLimit", "000000050000");
            b.putString("EmvTerminalFloorLimit", "00004E20");
            b.putString("ApplicationVersion", "0200");
            b.putString("TerminalActionCodesOnLine", "FC60ACF800");
            b.putString("TerminalActionCodesDenial", "0010000000");
            b.putString("TerminalActionCodesDefault", "FC6024A800");
            // The threshold and percentage values are the same strings the contact loader uses.
            b.putString("ThresholdValue", "000000002000");
            b.putString("TargetPercentage", "00");
            b.putString("MaxTargetPercentage", "00");
            b.putString("AcquirerIdentifier", "000000000010");
            b.putString("MerchantCategoryCode", "7032");
            b.putString("MerchantNameAndLocation", "5858204D45524348414E54205959204C4F434154494F4E");

            Log.d("applog", "JcbCard updateAID " + emv.updateAIDEx(1, b));


            //for DiscoverCard nfc
            b.clear();
            // The clear before this line drops JCB's acquirer and merchant keys, so neither the
            // Discover entry nor the two later entries carry them.
            b.putString("CardType", "DiscoverCard");
            b.putString("ApplicationIdentifier", "A000000152301001");

            // Discover keeps TerminalTransactionQualifiers from the Visa and Amex style, and
            // ConfigurationCombinationOptions from the JCB style, but with its own values.
            b.putString("TerminalTransactionQualifiers", "B600C000");
            b.putString("ConfigurationCombinationOptions", "F000");
            b.putString("StaticTerminalInterchangeProfile", "708000");
            b.putString("TransactionLimit", "000000300000");
            b.putString("FloorLimit", "000000000000");
            b.putString("CvmRequiredLimit", "000000001000");
            b.putString("EmvTerminalFloorLimit", "00004E20");
            b.putString("ApplicationVersion", "0001");
            b.putString("TerminalActionCodesOnLine", "0000000000");
            b.putString("TerminalActionCodesDenial", "0000000000");
            b.putString("TerminalActionCodesDefault", "0000000000");
            b.putString("ThresholdValue", "000000002000");
            b.putString("TargetPercentage", "00");
            b.putString("MaxTargetPercentage", "00");

            Log.d("applog", "DiscoverCard updateAID " + emv.updateAIDEx(1, b));

            //for the Diner card
            b.putString("ApplicationIdentifier", "A0000001523010");
            // This AID is sent under CardType DiscoverCard with identical values. Unlike the next
            // call, its result is not logged.
            emv.updateAIDEx(1, b);

            b.putString("ApplicationIdentifier", "A0000003241010");
            // A0000003241010 is also registered as DiscoverCard, although the log label reads
            // DinnerCard.
            Log.d("applog", "DinnerCard updateAID " + emv.updateAIDEx(1, b));



        } catch (RemoteException e) {
            // A RemoteException stops every later scheme in this method. For example, a failure on
            // the Amex send skips JCB, Discover and both Diner entries.
            e.printStackTrace();

        }
    }

    /**
     * The only public method. It returns nothing, throws nothing, and runs every step even when
     * earlier steps failed. The full sequence is the two calls with 3 and null, the contact AIDs,
     * the contactless AIDs, then nine key loaders.
     */
    public static void InitAID_CAPK_Paramters(IEMV emv){
        try {
            // Both calls with 3 and a null Bundle share one try. If the first throws, the second
            // is skipped, yet all the loaders below still run because they sit outside the try.
            emv.updateAIDEx(3,null);
            emv.updateCAPK(3,null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // AIDs are loaded before any key. Several AIDs, such as A0000000041010, appear in both AID
        // loaders, once with CardType IcCard and once with a contactless CardType.
        addEMV_AID_Paramters(emv);
        addNFC_AID_Paramters(emv);
        addCAPK_visa(emv);
        addCAPK_master(emv);
        addCAPK_Amex(emv);
        addCAPK_jcb(emv);
        addCAPK_UPI(emv);
        // HUMOCARD runs before Mada, so the key the two share is sent first from addCAPK_HUMOCARD
        // and then again from addCAPK_Mada.
        addCAPK_HUMOCARD(emv);
        addCAPK_rupay(emv);
        addCAPK_Discover_Diner(emv);
        addCAPK_Mada(emv);
}

}
