package app.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.core.PriorityGoalRow;
import androidx.constraintlayout.core.SolverVariable;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.viewsintegration.EmojiEditableFactory;
import androidx.work.impl.utils.futures.SettableFuture;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem;
import androidx.room.RoomDatabase;
import androidx.work.Operation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.NetworkCache;
import com.velvovik.internal.RemoteConfig;
import com.velvovik.internal.mediation.UnitInfo;
import com.velvovik.mediation.StrictJsonObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;
import entities.StoredEntity;
import fonts.FontResult;
import insets.InsetsConfig;
import okhttp3.Request;
import okhttp3.Response;
import okio.Options;
@RunWith(RobolectricTestRunner.class)
public class MediationHolderTest {
    private static final String LOTTIE = "{\"v\":\"5.7\",\"w\":10,\"h\":10,\"fr\":30,\"ip\":0,\"op\":60,\"layers\":[]}";

    @Test
    public void adapterLookupCachesFailures() throws Exception {
        MediationHolder registry = new MediationHolder(new HashMap<>(), null, 0);
        assertNull(registry.loadAdapter("NoSuchNet"));
        assertTrue(((HashMap<?, ?>) registry.value).containsKey("NoSuchNet"));
        assertFalse(registry.isAdapterAvailable("NoSuchNet"));
        assertTrue(registry.isAdapterAvailable("DSPExchange"));
        assertTrue(registry.isAdapterAvailable("AdMob"));
        assertSame(registry.loadAdapter("AdMob"), registry.loadAdapter("AdMob"));
        assertNotNull(registry.getAdapter("AdMob"));
        UnitInfo unit = new UnitInfo("AdMob", "", 0);
        unit.parsedSettings = new StrictJsonObject("{}");
        RemoteConfig config = new RemoteConfig();
        config.admobAppId = "app-id";
        MediationHolder.configureAdapter(unit, config, registry.getAdapter("AdMob"));
        assertEquals("app-id", registry.getAdapter("AdMob").getAppID());
        UnitInfo vungle = new UnitInfo("Vungle", "", 0);
        vungle.parsedSettings = new StrictJsonObject("{}");
        MediationHolder.applyDefaultConfig(vungle);
        assertEquals("e4ac799", vungle.getSettings().optString("EndPointID"));
        assertEquals(".adapters.FooAdapter", MediationHolder.adapterClassName("foo"));
    }

    @Test
    public void operationStateIsPostedAndCompletesTheFuture() {
        MediationHolder operation = new MediationHolder(24);
        MutableLiveData<?> state = (MutableLiveData<?>) operation.value;
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Operation.IN_PROGRESS, state.getValue());
        Operation.State.SUCCESS success = new Operation.State.SUCCESS();
        operation.setState(success);
        operation.setState(new Operation.State.FAILURE(new RuntimeException()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(state.getValue() instanceof Operation.State.FAILURE);
        assertFalse(((SettableFuture) operation.extra).set(success));
    }

    @Test
    public void daoQueriesRunOnSqlite() {
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        sqlite.execSQL("CREATE TABLE Preference (`key` TEXT PRIMARY KEY, long_value INTEGER)");
        sqlite.execSQL("CREATE TABLE WorkTag (tag TEXT, work_spec_id TEXT, PRIMARY KEY(tag, work_spec_id))");
        sqlite.execSQL("CREATE TABLE Dependency (work_spec_id TEXT, prerequisite_id TEXT, PRIMARY KEY(work_spec_id, prerequisite_id))");
        sqlite.execSQL("CREATE TABLE WorkSpec (id TEXT PRIMARY KEY, state INTEGER)");
        sqlite.execSQL("INSERT INTO WorkSpec VALUES ('a', 2), ('b', 0)");
        RoomDatabase database = new RoomDatabase(sqlite);

        MediationHolder preferences = new MediationHolder(database, 2);
        preferences.runInTransaction(new StoredEntity("next_id", 7L));
        assertEquals(Long.valueOf(7), preferences.getLongPreference("next_id"));
        assertNull(preferences.getLongPreference("missing"));

        MediationHolder tags = new MediationHolder(database, 3);
        tags.runInTransaction(new StoredEntity("t1", "c"));
        tags.runInTransaction(new StoredEntity("t2", "c"));
        assertEquals(Arrays.asList("t1", "t2"), tags.getTags("c"));
        assertTrue(tags.getTags(null).isEmpty());

        MediationHolder dependencies = new MediationHolder(database, 4);
        dependencies.runInTransaction(new StoredEntity("c", "a"));
        assertTrue(dependencies.hasNoUnfinishedPrerequisites("c"));
        dependencies.runInTransaction(new StoredEntity("c", "b"));
        assertFalse(dependencies.hasNoUnfinishedPrerequisites("c"));
        assertEquals(Arrays.asList("c"), dependencies.getWorkSpecIdsByPrerequisite("b"));
        sqlite.close();
    }

    @Test
    public void lottieStreamsAreParsedAndCached() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lottie");
        MediationHolder fetcher = new MediationHolder(new NetworkCache(dir), null, 0);
        byte[] json = LOTTIE.getBytes(StandardCharsets.UTF_8);

        LottieResult plain = fetcher.parseLottieStream(null, "https://a/b.json", new ByteArrayInputStream(json), null, "url");
        assertNotNull(plain.value);
        assertTrue(new File(dir, "lottie_cache_httpsabjson.json").exists());

        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(json);
        }
        assertNotNull(fetcher.parseLottieStream(null, "x.tgs", new ByteArrayInputStream(gz.toByteArray()), null, null).value);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("anim.json"));
            out.write(json);
        }
        assertNotNull(fetcher.parseLottieStream(null, "z", new ByteArrayInputStream(zip.toByteArray()), "application/zip", "url").value);
        assertTrue(new File(dir, "lottie_cache_z.zip").exists());

        assertNull(fetcher.parseLottieStream(null, "bad", new ByteArrayInputStream("{}".getBytes()), null, "url").value);
        assertTrue(new File(dir, "lottie_cache_bad.json.temp").exists());
    }

    @Test
    public void httpCacheability() {
        assertTrue(MediationHolder.isCacheable(new Response(200), new Request()));
        assertFalse(MediationHolder.isCacheable(new Response(500), new Request()));
        assertFalse(MediationHolder.isCacheable(new Response(302), new Request()));
        assertTrue(MediationHolder.isCacheable(new Response(302, "Cache-Control", "max-age=60"), new Request()));
        assertFalse(MediationHolder.isCacheable(new Response(200, "cache-control", "public, no-store"), new Request()));
        Request request = new Request("Cache-Control", "no-store");
        assertFalse(MediationHolder.isCacheable(new Response(200), request));
        assertTrue(request.lazyCacheControl.noStore);
    }

    @Test
    public void namesAreEncodedAsJsonStrings() {
        MediationHolder options = MediationHolder.ofNames("a\"b", "line\n");
        assertArrayEquals(new String[]{"a\"b", "line\n"}, (String[]) options.value);
        Options bytes = (Options) options.extra;
        assertEquals("a\\\"b\"", new String(bytes.byteStrings[0].data, StandardCharsets.UTF_8));
        assertEquals("line\\n\"", new String(bytes.byteStrings[1].data, StandardCharsets.UTF_8));
    }

    @Test
    public void gridRows() {
        assertEquals(3, MediationHolder.getRowCount(6, 2));
        assertEquals(2, MediationHolder.getRowCount(5, 2));
    }

    @Test
    public void staggeredGridIndexTracking() {
        MediationHolder lookup = new MediationHolder(null, null, 0);
        lookup.ensureCapacity(5);
        int[] spans = (int[]) lookup.value;
        assertEquals(11, spans.length);
        spans[2] = 1;
        FullSpanItem item = new FullSpanItem();
        item.mPosition = 4;
        List<FullSpanItem> items = new ArrayList<>(Arrays.asList(item));
        lookup.extra = items;
        lookup.insertGap(2, 3);
        assertEquals(1, ((int[]) lookup.value)[5]);
        assertEquals(-1, ((int[]) lookup.value)[2]);
        assertEquals(7, item.mPosition);
        lookup.removeGap(1, 2);
        assertEquals(1, ((int[]) lookup.value)[3]);
        assertEquals(5, item.mPosition);
        assertEquals(6, lookup.releaseIndex(3));
        assertTrue(items.isEmpty());
        assertEquals(-1, ((int[]) lookup.value)[3]);
        lookup.reset();
        assertNull(lookup.extra);
    }

    @Test
    public void emojiEditTextHookup() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        MediationHolder helper = new MediationHolder(editText);
        assertTrue(shadowOf(editText).getWatchers().contains(helper.extra));
        assertNotNull(EmojiEditableFactory.sInstance);
        assertNotNull(EmojiEditableFactory.sWatcherClass);
    }

    @Test
    public void pairAndSolverText() {
        MediationHolder pair = new MediationHolder("a", "b", 6);
        assertEquals("Pair{a b}", pair.toString());
        assertEquals(pair, new MediationHolder("a", "b", 6));
        assertEquals(pair.hashCode(), new MediationHolder("b", "a", 6).hashCode());
        MediationHolder row = new MediationHolder(new PriorityGoalRow());
        SolverVariable variable = new SolverVariable("x");
        variable.strengthVector[0] = 1f;
        row.value = variable;
        assertEquals("[ 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] x", row.toString());
    }

    @Test
    public void fontResultIsPostedToTheCallback() {
        Typeface[] retrieved = new Typeface[1];
        int[] failed = new int[1];
        FontCallback callback = new FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                retrieved[0] = typeface;
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                failed[0] = reason;
            }
        };
        MediationHolder poster = new MediationHolder(callback, new Handler(Looper.getMainLooper()), 0);
        FontResult result = new FontResult();
        result.value = Typeface.DEFAULT;
        poster.postResult(result);
        result.code = -3;
        poster.postResult(result);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Typeface.DEFAULT, retrieved[0]);
        assertEquals(-3, failed[0]);
    }

    @Test
    public void endedActionModeFadesItsBarOut() {
        Context context = RuntimeEnvironment.getApplication();
        AppCompatDelegateImpl delegate = new AppCompatDelegateImpl();
        delegate.mSubDecor = new FrameLayout(context);
        context.getSystemService(WindowManager.class).addView(delegate.mSubDecor, new WindowManager.LayoutParams());
        delegate.mActionModeView = new FrameLayout(context);
        delegate.mSubDecor.addView(delegate.mActionModeView);
        boolean[] destroyed = new boolean[1];
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, MenuBuilder menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, MenuBuilder menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                destroyed[0] = true;
            }
        };
        new MediationHolder(callback, delegate, 0).onDestroyActionMode(new ActionMode() {
        });
        delegate.mFadeAnim.setDuration(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(destroyed[0]);
        assertEquals(View.GONE, delegate.mActionModeView.getVisibility());
        assertNull(delegate.mFadeAnim);
    }

    @Test
    public void insetsMoveTheCollapsedSheet() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        View sheet = new View(RuntimeEnvironment.getApplication());
        sheet.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
        behavior.viewRef = new WeakReference<>(sheet);
        behavior.parentHeight = 1000;
        behavior.fitToContentsOffset = 900;
        InsetsConfig config = new InsetsConfig();
        config.behavior = behavior;
        config.enabled = true;
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 200)).build();
        WindowInsetsCompat wrapped = new WindowInsetsCompat(insets);
        assertSame(wrapped, new MediationHolder(config, new ViewUtils.RelativePadding(), 0).onApplyWindowInsets(sheet, wrapped));
        assertEquals(24, behavior.insetTop);
        assertEquals(200, behavior.gestureInsetBottom);
        assertEquals(900, behavior.collapsedOffset);
    }
}
