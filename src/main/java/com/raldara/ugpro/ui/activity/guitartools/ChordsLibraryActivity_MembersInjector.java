/*
 * Dagger members injector for ChordsLibraryActivity. It holds one provider for each of the
 * activity's three @Inject fields, and injectMembers takes a value from each provider and assigns
 * it straight to the package-visible field. The static inject methods let each field be set on its
 * own. These fields must be filled before onCreate reads mMusicGlobalStateManager and
 * mUgProMarketingLogic.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChordsLibraryActivity_MembersInjector implements MembersInjector<ChordsLibraryActivity> {
	private final Provider<ChordsLibrarySoundManager> mChordsLibrarySoundManagerProvider;
	private final Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider;
	private final Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider;

	public ChordsLibraryActivity_MembersInjector(
			Provider<ChordsLibrarySoundManager> mChordsLibrarySoundManagerProvider,
			Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
			Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider
	) {
		this.mChordsLibrarySoundManagerProvider = mChordsLibrarySoundManagerProvider;
		this.mMusicGlobalStateManagerProvider = mMusicGlobalStateManagerProvider;
		this.mUgProMarketingLogicProvider = mUgProMarketingLogicProvider;
	}

	/**
	 * Static factory that behaves the same as the constructor, returning the injector typed as
	 * MembersInjector.
	 */
	public static MembersInjector<ChordsLibraryActivity> create(
			Provider<ChordsLibrarySoundManager> mChordsLibrarySoundManagerProvider,
			Provider<IMusicGlobalStateManager> mMusicGlobalStateManagerProvider,
			Provider<IUgProMarketingLogic> mUgProMarketingLogicProvider) {
		return new ChordsLibraryActivity_MembersInjector(mChordsLibrarySoundManagerProvider,
				mMusicGlobalStateManagerProvider, mUgProMarketingLogicProvider);
	}

	@Override
	public void injectMembers(ChordsLibraryActivity instance) {
		// Each injection calls get() on every provider; whether this yields a shared or a fresh
		// instance depends on how that provider is bound.
		injectMChordsLibrarySoundManager(instance, mChordsLibrarySoundManagerProvider.get());
		injectMMusicGlobalStateManager(instance, mMusicGlobalStateManagerProvider.get());
		injectMUgProMarketingLogic(instance, mUgProMarketingLogicProvider.get());
	}

	public static void injectMChordsLibrarySoundManager(ChordsLibraryActivity instance,
			ChordsLibrarySoundManager mChordsLibrarySoundManager) {
		// Writes the field directly, which works only because this class is in the same package as
		// the activity's non-private fields.
		instance.mChordsLibrarySoundManager = mChordsLibrarySoundManager;
	}

	public static void injectMMusicGlobalStateManager(ChordsLibraryActivity instance,
			IMusicGlobalStateManager mMusicGlobalStateManager) {
		instance.mMusicGlobalStateManager = mMusicGlobalStateManager;
	}

	public static void injectMUgProMarketingLogic(ChordsLibraryActivity instance,
			IUgProMarketingLogic mUgProMarketingLogic) {
		instance.mUgProMarketingLogic = mUgProMarketingLogic;
	}
}
