package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968631;
        public static final int contentProviderUri = 2130968831;
        public static final int corpusId = 2130968847;
        public static final int corpusVersion = 2130968848;
        public static final int defaultIntentAction = 2130968860;
        public static final int defaultIntentActivity = 2130968861;
        public static final int defaultIntentData = 2130968862;
        public static final int documentMaxAgeSecs = 2130968882;
        public static final int featureType = 2130968965;
        public static final int indexPrefixes = 2130969038;
        public static final int inputEnabled = 2130969041;
        public static final int noIndex = 2130969205;
        public static final int paramName = 2130969224;
        public static final int paramValue = 2130969225;
        public static final int perAccountTemplate = 2130969232;
        public static final int schemaOrgProperty = 2130969318;
        public static final int schemaOrgType = 2130969319;
        public static final int searchEnabled = 2130969329;
        public static final int searchLabel = 2130969332;
        public static final int sectionContent = 2130969335;
        public static final int sectionFormat = 2130969336;
        public static final int sectionId = 2130969337;
        public static final int sectionType = 2130969338;
        public static final int sectionWeight = 2130969339;
        public static final int semanticallySearchable = 2130969347;
        public static final int settingsDescription = 2130969348;
        public static final int sourceClass = 2130969383;
        public static final int subsectionSeparator = 2130969418;
        public static final int toAddressesSection = 2130969530;
        public static final int trimmable = 2130969547;
        public static final int userInputSection = 2130969565;
        public static final int userInputTag = 2130969566;
        public static final int userInputValue = 2130969567;

        private attr() {
        }
    }

    public static final class id {
        public static final int contact = 2131362099;
        public static final int date = 2131362110;
        public static final int demote_common_words = 2131362116;
        public static final int demote_rfc822_hostnames = 2131362117;
        public static final int email = 2131362146;
        public static final int html = 2131362249;
        public static final int icon_uri = 2131362254;
        public static final int index_entity_types = 2131362258;
        public static final int instant_message = 2131362262;
        public static final int intent_action = 2131362264;
        public static final int intent_activity = 2131362265;
        public static final int intent_data = 2131362266;
        public static final int intent_data_id = 2131362267;
        public static final int intent_extra_data = 2131362268;
        public static final int large_icon_uri = 2131362278;
        public static final int match_global_nicknames = 2131362295;
        public static final int omnibox_title_section = 2131362415;
        public static final int omnibox_url_section = 2131362416;
        public static final int plain = 2131362443;
        public static final int rfc822 = 2131362480;
        public static final int text1 = 2131362583;
        public static final int text2 = 2131362584;
        public static final int thing_proto = 2131362603;
        public static final int url = 2131362643;

        private id() {
        }
    }

    public static final class styleable {
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int SectionFeature_featureType = 0;
        public static final int[] AppDataSearch = new int[0];
        public static final int[] Corpus = {
                2130968831, 2130968847, 2130968848, 2130968882, 2130969232, 2130969319,
                2130969347, 2130969547
        };
        public static final int[] FeatureParam = {2130969224, 2130969225};
        public static final int[] GlobalSearch = {
                2130968860, 2130968861, 2130968862, 2130969329, 2130969332,
                2130969348
        };
        public static final int[] GlobalSearchCorpus = {2130968631};
        public static final int[] GlobalSearchSection = {2130969335, 2130969338};
        public static final int[] IMECorpus = {
                2130969041, 2130969383, 2130969530, 2130969565, 2130969566,
                2130969567
        };
        public static final int[] Section = {
                2130969038, 2130969205, 2130969318, 2130969336, 2130969337,
                2130969339, 2130969418
        };
        public static final int[] SectionFeature = {2130968965};

        private styleable() {
        }
    }
}
