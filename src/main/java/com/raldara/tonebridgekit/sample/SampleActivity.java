/*
 * Demo screen that connects a TonebridgeEngine to a pedal view, a demo-playback switch, three seek
 * bars and a guitar-connection indicator, all set up from a preset parsed from JSON kept in the
 * source. Two presets are parsed when the activity object is constructed. onCreate passes the
 * first one to the engine and then to each view helper. UI events flow one way into the engine:
 * the pedal button toggles processing, the seek bars set effect, volume and noise gate, and the
 * switch sets the demo flag and asks for permissions. The engine is started either at creation, if
 * permissions are already held, or after a grant arrives through the request helper's success
 * callback or the permission-result override, and its pause, resume and stop follow the activity
 * lifecycle.
 */
package com.raldara.tonebridgekit.sample;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.raldara.tonebridgekit.R;
import com.raldara.tonebridgekit.api.entities.Preset;
import com.raldara.tonebridgekit.engine.PermissionsHelper;
import com.raldara.tonebridgekit.engine.TonebridgeEngine;
import com.raldara.tonebridgekit.view.GainSeekBar;
import com.raldara.tonebridgekit.view.NoiseGateSeekBar;
import com.raldara.tonebridgekit.view.PedalView;

/**
 * Holds one engine for its whole lifetime; every view helper below reads the shared engine field,
 * so onCreate must assign it before calling any of them.
 */
public class SampleActivity extends AppCompatActivity {

    /**
     * The preset shown on screen and loaded into the engine; it is set once in onCreate to the
     * first parsed preset and passed to each setup helper.
     */
    private Preset currentPreset;

    /**
     * Created in onCreate and used by every listener afterwards; the lifecycle overrides below
     * rely on it being non-null, which holds because onCreate runs before them.
     */
    private TonebridgeEngine engine;
    /**
     * Filled by a field initializer, so parsing happens while the activity object is constructed,
     * before onCreate runs; a parse failure here would stop the activity from being created at
     * all.
     */
    private Preset[] presets = presetsFromJson();
    /**
     * Kept as a field because loadDemo, the permission-refusal callback and
     * onRequestPermissionsResult all use the switch after setPlayDemoSwitchListener looks it up.
     */
    private Switch playDemoSwitch;

    /**
     * Looked up in initGuitarConnectListener; the connect and disconnect handlers only change its
     * background colour.
     */
    private View guitarIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call in the helpers below, or those
        // lookups return null.
        setContentView(R.layout.activity_sample);

        // Both calls come before initEngine and setPreset, so the engine has its activity before
        // it is started or given a preset.
        engine = new TonebridgeEngine(this);
        engine.setActivity(this);

        // Starts the engine right away only when PermissionsHelper reports the required
        // permissions as held; otherwise start-up waits for a grant through the switch's
        // permission request.
        if (PermissionsHelper.hasPermissions(TonebridgeEngine.REQUIRED_PERMISSIONS, this)) {
            engine.initEngine();
        }

        // Index 0 is always present because presetsFromJson always returns exactly two
        // entries.
        currentPreset = presets[0];
        // The engine gets the preset even when initEngine was skipped above, so the preset is
        // already set if the engine is started later.
        engine.setPreset(currentPreset); //Set first preset from this demo

        setPresetToPedalView(currentPreset);
        // Must run before loadDemo, which reads the playDemoSwitch field that this call assigns;
        // swapping the two would leave that field null when loadDemo hides the switch.
        setPlayDemoSwitchListener();
        loadDemo(currentPreset);
        // guitarIndicator is assigned here, so the guitar callbacks and onRequestPermissionsResult
        // can recolour it only once this line has run.
        initGuitarConnectListener();
        initSeekBars(currentPreset);
    }

    /**
     * Parses two presets from JSON text in the source and returns them in order; the first becomes
     * the starting preset.
     */
    private Preset[] presetsFromJson() {
        // A default Gson instance with no custom type adapters registered.
        Gson gson = new Gson();

        // Each preset document has a components array and top-level fields. Every component gives
        // an entity type, a channel, an index, a model number, an on flag and a parameters list
        // whose keys and values are both written as strings. The top-level fields hold the artwork
        // and demo URLs, input and output gain, the gain factor and the feedback filter settings
        // that the seek bars read.
        String presetJson1 = "{\n" +
                "  \"artwork\": \"https://cdn.presets.example/storage/preset/image/7/377198e276bef641916a4c1ddb7b42ff.png\",\n" +
                "  \"components\": [\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Cabinet\",\n" +
                "      \"id\": 22611,\n" +
                "      \"index\": 3,\n" +
                "      \"model\": 12,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.2068966\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 22612,\n" +
                "      \"index\": 5,\n" +
                "      \"model\": 14,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.3007274\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.3554688\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.6629497\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"4\",\n" +
                "          \"value\": \"0\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 22613,\n" +
                "      \"index\": 4,\n" +
                "      \"model\": 13,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.5954472\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.2875409\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.4929977\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"4\",\n" +
                "          \"value\": \"0.4651492\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"5\",\n" +
                "          \"value\": \"0.3799964\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"6\",\n" +
                "          \"value\": \"0.3254224\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"7\",\n" +
                "          \"value\": \"0.1898437\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"8\",\n" +
                "          \"value\": \"0.4541748\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"9\",\n" +
                "          \"value\": \"0.4061035\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"10\",\n" +
                "          \"value\": \"0.3457621\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"11\",\n" +
                "          \"value\": \"0.2260528\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 22614,\n" +
                "      \"index\": 0,\n" +
                "      \"model\": 1,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.35\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.2\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 1,\n" +
                "      \"entity\": \"Amplifier\",\n" +
                "      \"id\": 22615,\n" +
                "      \"index\": 2,\n" +
                "      \"model\": 10,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"7\",\n" +
                "          \"value\": \"0.9008579\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"6\",\n" +
                "          \"value\": \"0.7380371\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"5\",\n" +
                "          \"value\": \"0.5768858\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"8\",\n" +
                "          \"value\": \"0.1972791\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.8879849\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.1360133\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.3812534\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 22616,\n" +
                "      \"index\": 1,\n" +
                "      \"model\": 4,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.2642822\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.8932373\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.5\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ],\n" +
                "  \"date_created\": 1474894845,\n" +
                "  \"date_updated\": 1491400603,\n" +
                "  \"demo\": \"https://cdn.presets.example/storage/preset/demo/3/96c58991d799ec8aa10b1a568e8890f6\",\n" +
                "  \"feedback_filter_depth\": 0,\n" +
                "  \"feedback_filter_enabled\": 1,\n" +
                "  \"feedback_gain_adjust\": 1,\n" +
                "  \"id\": 3850,\n" +
                "  \"input_gain\": 1,\n" +
                "  \"input_gain_factor\": 3.2,\n" +
                "  \"itunes_preview\": \"http://a1402.phobos.apple.com/us/r1000/086/Music/v4/68/2e/7e/682e7e5e-5f96-3d41-9ba2-a7ab5cd621a6/mzaf_4301638293939483842.aac.m4a\",\n" +
                "  \"itunes_track_view\": \"https://itunes.apple.com/us/album/new-legend/id269529390?i=269531008\",\n" +
                "  \"output_gain\": 1,\n" +
                "  \"pickup\": \"Humbucker Bridge\",\n" +
                "  \"rating\": 4.8,\n" +
                "  \"song\": {\n" +
                "    \"artistId\": 16072,\n" +
                "    \"artistName\": \"Galneryus\",\n" +
                "    \"description\": {\n" +
                "      \"description\": \"\"\n" +
                "    },\n" +
                "    \"name\": \"New Legend\"\n" +
                "  },\n" +
                "  \"song_part\": \"Solo Riff\",\n" +
                "  \"specialization\": \"Electric\",\n" +
                "  \"userAvatarUrl\": \"https://cdn.presets.example/users/1/0/0/10000001.gif?d=d\",\n" +
                "  \"user_id\": 10000001,\n" +
                "  \"username\": \"demo_user_1\",\n" +
                "  \"verified\": 0,\n" +
                "  \"votes\": 5\n" +
                "}";

        // Same layout as the first document, with a different set of components; as in the first,
        // the components are listed with index values out of ascending order.
        String presetJson2 = "{\n" +
                "  \"artwork\": \"https://cdn.presets.example/storage/preset/image/8/ed7723a35b5dfbf66127de3ec55a5f54.png\",\n" +
                "  \"components\": [\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Amplifier\",\n" +
                "      \"id\": 8966,\n" +
                "      \"index\": 2,\n" +
                "      \"model\": 9,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"7\",\n" +
                "          \"value\": \"0.6175299\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"5\",\n" +
                "          \"value\": \"0.7726398\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"8\",\n" +
                "          \"value\": \"0.633941\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"9\",\n" +
                "          \"value\": \"0.6\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.5\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.6\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.7\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"12\",\n" +
                "          \"value\": \"0.1\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"10\",\n" +
                "          \"value\": \"1\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Cabinet\",\n" +
                "      \"id\": 8967,\n" +
                "      \"index\": 3,\n" +
                "      \"model\": 11,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.173\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"1\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 8968,\n" +
                "      \"index\": 0,\n" +
                "      \"model\": 1,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.35\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.2\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 8969,\n" +
                "      \"index\": 5,\n" +
                "      \"model\": 15,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.7973914\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"4\",\n" +
                "          \"value\": \"0.5226517\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"6\",\n" +
                "          \"value\": \"0.85\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.3333333\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 8970,\n" +
                "      \"index\": 6,\n" +
                "      \"model\": 14,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.2156848\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.07464196\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.5\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"4\",\n" +
                "          \"value\": \"0\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 8971,\n" +
                "      \"index\": 4,\n" +
                "      \"model\": 26,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.08279454\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"6\",\n" +
                "          \"value\": \"0.55\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"1\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"channel\": 0,\n" +
                "      \"entity\": \"Pedal\",\n" +
                "      \"id\": 8972,\n" +
                "      \"index\": 1,\n" +
                "      \"model\": 2,\n" +
                "      \"on\": 1,\n" +
                "      \"parameters\": [\n" +
                "        {\n" +
                "          \"param\": \"2\",\n" +
                "          \"value\": \"0.5\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"3\",\n" +
                "          \"value\": \"0.5\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"param\": \"1\",\n" +
                "          \"value\": \"0.75\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ],\n" +
                "  \"date_created\": 1469435463,\n" +
                "  \"date_updated\": 1491399710,\n" +
                "  \"demo\": \"https://cdn.presets.example/storage/preset/demo/1/c854af0a93549e383de044b3768cc7ae\",\n" +
                "  \"feedback_filter_depth\": 0,\n" +
                "  \"feedback_filter_enabled\": 1,\n" +
                "  \"feedback_gain_adjust\": 1,\n" +
                "  \"id\": 1512,\n" +
                "  \"input_gain\": 1,\n" +
                "  \"input_gain_factor\": 1.6,\n" +
                "  \"itunes_preview\": \"http://a1954.phobos.apple.com/us/r1000/136/Music49/v4/91/48/db/9148db0c-a457-9aff-6181-d14ed3c758eb/mzaf_6779426512943291993.plus.aac.p.m4a\",\n" +
                "  \"itunes_track_view\": \"https://itunes.apple.com/us/album/valkyrie-missile/id154575150?i=154575152\",\n" +
                "  \"output_gain\": 1,\n" +
                "  \"pickup\": \"Humbucker Bridge\",\n" +
                "  \"rating\": 4.53333,\n" +
                "  \"song\": {\n" +
                "    \"artistId\": 12641,\n" +
                "    \"artistName\": \"Angels & Airwaves\",\n" +
                "    \"description\": {\n" +
                "      \"description\": \"\"\n" +
                "    },\n" +
                "    \"name\": \"Valkyrie Missile\"\n" +
                "  },\n" +
                "  \"song_part\": \"Intro\",\n" +
                "  \"specialization\": \"Electric\",\n" +
                "  \"userAvatarUrl\": \"https://cdn.presets.example/users/2/0/0/10000002.gif?d=d\",\n" +
                "  \"user_id\": 10000002,\n" +
                "  \"username\": \"demo_user_2\",\n" +
                "  \"verified\": 0,\n" +
                "  \"votes\": 30\n" +
                "}";

        // Gson maps each document onto Preset and skips keys that have no matching field;
        // malformed text would throw, which here would surface while the activity is being
        // constructed.
        return new Preset[]{
                gson.fromJson(presetJson1, Preset.class),
                gson.fromJson(presetJson2, Preset.class)
        };
    }

    /**
     * Shows the preset's artwork on the pedal and makes its process button toggle engine
     * processing.
     */
    private void setPresetToPedalView(Preset preset) {
        PedalView pedalView = (PedalView) findViewById(R.id.pedal_view);
        pedalView.setImage(preset.artwork);
        // The lambda captures pedalView so toggleProcessing updates that same view's indicator;
        // setting a click listener replaces any earlier one on the button.
        pedalView.getProcessBtn().setOnClickListener(view -> toggleProcessing(pedalView));
    }

    /**
     * Registers the engine's guitar-connection listener and looks up the indicator that the
     * listener recolours.
     */
    private void initGuitarConnectListener() {

        guitarIndicator = findViewById(R.id.guitar_indicator_view);

        // The qualified SampleActivity.this calls are needed: inside this anonymous class, a bare
        // onGuitarConnected() would resolve to the listener's own method and call itself without
        // end.
        engine.setGuitarConnectListener(new TonebridgeEngine.IGuitarConnectListener() {
            @Override
            public void onGuitarConnected() {
                SampleActivity.this.onGuitarConnected();
            }

            @Override
            public void onGuitarDisconnected() {
                SampleActivity.this.onGuitarDisconnected();
            }
        });
    }

    /**
     * Green marks a connected guitar; this is also called directly after a permission grant when
     * the engine already reports a connection.
     */
    private void onGuitarConnected() {
        guitarIndicator.setBackgroundColor(Color.GREEN);
    }

    private void onGuitarDisconnected() {
        // Grey marks no guitar; parseColor throws on a malformed string, so the literal must keep
        // the #RRGGBB form.
        guitarIndicator.setBackgroundColor(Color.parseColor("#777777"));
    }

    /**
     * Sets each bar's starting value from the preset, then routes user changes to the engine. The
     * fromUser flag is ignored, so changes made in code reach the engine too.
     */
    private void initSeekBars(Preset preset) {
        // The casts assume the layout declares these ids with these view classes; a mismatch
        // throws ClassCastException, and a missing id gives null and then a NullPointerException
        // on first use.
        GainSeekBar effectSeekBar = (GainSeekBar) findViewById(R.id.effect_seekbar);
        GainSeekBar volumeSeekBar = (GainSeekBar) findViewById(R.id.volume_seekbar);
        NoiseGateSeekBar noiseGateSeekBar = (NoiseGateSeekBar) findViewById(R.id.noise_gate_seekbar);

        // The effect bar takes its gain factor from the preset and gets it before its value, while
        // the volume bar below uses a fixed factor.
        effectSeekBar.setGainFactor(preset.inputGainFactor);
        effectSeekBar.setGainValue(preset.inputGain);
        effectSeekBar.setGainChangeListener((value, fromUser) -> {
            engine.setEffect(value);
        });

        // Volume uses a fixed factor of 1 rather than a preset value and, like the effect bar,
        // gets its factor before its value.
        volumeSeekBar.setGainFactor(1.f);
        volumeSeekBar.setGainValue(preset.outputGain);
        volumeSeekBar.setGainChangeListener((value, fromUser) -> {
            engine.setVolume(value);
        });

        // The enabled flag is stored as a number and compared with 1: exactly 1 turns the gate on,
        // and 0 or any other value, such as 2, passes false.
        noiseGateSeekBar.setNoiseGateValue(preset.feedbackFilterDepth, preset.feedbackFilterEnabled == 1);
        // Unlike the gain bars, this listener receives only a value, with no flag for where the
        // change came from, and forwards each change to the engine.
        noiseGateSeekBar.setNoiseGateChangeListener(value -> {
            engine.setNoiseGate(value);
        });
    }

    /**
     * Flips the engine's processing state, then reads it back for the indicator, so the pedal
     * shows what the engine reports rather than the requested value: if processing was off, it
     * asks for on and lights the indicator only if isProcessing then returns true.
     */
    public void toggleProcessing(PedalView pedalView) {
        engine.setProcessing(!engine.isProcessing());
        pedalView.setProcessIndicator(engine.isProcessing());
    }

    /**
     * Looks up the switch, stores it for later use, and on each click sets the engine's demo flag
     * to match the switch and asks for permissions.
     */
    private void setPlayDemoSwitchListener() {
        playDemoSwitch = (Switch) findViewById(R.id.play_demo_switch);
        playDemoSwitch.setOnClickListener(view -> {
            // Read inside the click handler, after the switch has already toggled itself, so isOn
            // is the switch's new position.
            boolean isOn = playDemoSwitch.isChecked();
            // The demo flag is set before the permission request; a refusal turns it off again.
            engine.setIsDemoPlaying(isOn);
            // On grant the engine is started. On refusal the demo flag and the switch are turned
            // back off so neither shows playback that cannot happen.
            engine.requestPermissions(this, () -> engine.initEngine(), () -> {
                engine.setIsDemoPlaying(false);
                if (playDemoSwitch != null) {
                    playDemoSwitch.setChecked(false);
                }
            });
        });
    }

    /**
     * Shows a loader while a preset's demo URL is fetched and hides the switch meanwhile so it
     * cannot be used mid-download; the engine's callback restores both once it delivers a demo
     * file.
     */
    private void loadDemo(Preset preset) {
        View progressIndicator = findViewById(R.id.demo_loader);

        // TextUtils.isEmpty treats null and an empty string alike, so a preset with no demo value
        // takes the else branch.
        if (!TextUtils.isEmpty(preset.demo)) {
            progressIndicator.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the switch's space in the layout, so nothing shifts
            // when it comes back.
            playDemoSwitch.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(this, "Default demo", Toast.LENGTH_SHORT).show();
        }

        // The download is requested in both branches; when no URL was set, the switch was never
        // hidden, so the visibility calls in the callback leave it as it was.
        engine.downloadDemo(preset, (demoFile) -> {
            // The fallback demo from assets is announced here for a preset whose URL was set but
            // could not be used; without a URL it was announced above.
            if (demoFile.fromAssets && !TextUtils.isEmpty(preset.demo)) {
                Toast.makeText(this, "Default demo", Toast.LENGTH_SHORT).show();
            }

            // Runs for every delivered file, whether from assets or downloaded, so the switch
            // comes back whenever the callback fires.
            playDemoSwitch.setVisibility(View.VISIBLE);
            progressIndicator.setVisibility(View.INVISIBLE);

        });
    }

    /**
     * Handles the result of the audio permission request: it starts the engine on a grant,
     * unchecks the demo switch on any other result, and ignores results for other requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Android delivers empty arrays when a permission request is interrupted, so both arrays
        // are checked before element 0 is read.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        // Results for request codes other than the engine's audio request belong to other callers
        // and are ignored.
        if (requestCode != TonebridgeEngine.REQUEST_CODE_AUDIO_PERMISSION) {
            return;
        }

        // Only the first requested permission and its result are examined, and only when that
        // permission equals the first entry of REQUIRED_PERMISSIONS.
        if (!permissions[0].equals(TonebridgeEngine.REQUIRED_PERMISSIONS[0])) {
            return;
        }

        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED: {
                // Starts the engine now that access is granted, then colours the indicator green
                // if the engine already reports a guitar; if none is reported, the indicator keeps
                // its current colour.
                engine.initEngine();

                if (engine.isGuitarConnected()) {
                    onGuitarConnected();
                }
                break;
            }

            // Any other result, such as PERMISSION_DENIED, unchecks the switch; this path changes
            // only the switch.
            default: {
                playDemoSwitch.setChecked(false);
            }
        }
    }

    @Override
    protected void onPause() {
        // The engine is paused before the framework's own pause handling, the reverse of onResume,
        // which resumes the engine only after super.onResume.
        engine.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        engine.onResume();
    }

    @Override
    protected void onStop() {
        // Stops the engine each time the activity stops being visible, before the framework's own
        // stop handling runs.
        engine.stop();
        super.onStop();
    }
}
