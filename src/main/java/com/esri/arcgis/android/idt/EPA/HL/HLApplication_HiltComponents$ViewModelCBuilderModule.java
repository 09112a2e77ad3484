/*
 * Empty Dagger module with no bindings, excluded from Hilt's InstallIn check.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module
@DisableInstallInCheck
interface HLApplication_HiltComponents$ViewModelCBuilderModule {
}
